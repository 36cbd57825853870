/*
 * Registers three circular geofences around a stored device position and runs a single
 * high-accuracy location scan for an auto-unlock job. The three add methods differ only in radius,
 * transition types, request ID and PendingIntent request code. Each sends its transitions to
 * GeofenceBroadcastReceiver and reports the outcome through a debug notification from the
 * companion. scanForLocation stores a fused client and a callback in instance fields, and the
 * callback passes each fix through checkoutLocation and counts attempts. removeLocationUpdates
 * later reads those same fields, so it only stops anything after scanForLocation has run on this
 * instance.
 */
package com.brabefen.luna.autounlock

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Looper
import com.brabefen.luna.analytics.LunaEvent
import com.brabefen.luna.database.DeviceLocation
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.system.LunaConfig
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.LocationResultDelegate
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class GlobalAutoUnlockJobService @Inject constructor() : AutoUnlockJobServiceDelegate {

    companion object {
        private val logger: Logger =
            LoggerFactory.getLogger(AutoUnlockJobService::class.java.simpleName)

        /**
         * Shows a debug notification whose title says whether adding the exit geofence succeeded.
         * The shared counter is pre-incremented, so each notification gets a new ID.
         */
        fun notifyExitGeofenceResult(context: Context, task: Task<Void?>) {
            val title = if (task.isSuccessful) {
                "Job: Added Exit Geofence"
            } else {
                "Job: Failed to Add Exit Geofence"
            }
            AuAux.showDebugNotification(context.applicationContext, title, ++AuAux.debugNotifId)
        }

        /**
         * Follows the same pattern for the 500 m enter/exit geofence.
         */
        fun notifyInnerWakeUpGeofenceResult(context: Context, task: Task<Void?>) {
            val title = if (task.isSuccessful) {
               "Job: Added Inner Wakeup Geo"
            } else {
               "Job: Failed to Add Inner Wakeup Geo"
            }
            AuAux.showDebugNotification(context.applicationContext, title, ++AuAux.debugNotifId)
        }

        /**
         * Follows the same pattern for the 1600 m enter-only geofence.
         */
        fun notifyWakeUpGeofenceResult(context: Context, task: Task<Void?>) {
            val title = if (task.isSuccessful) {
               "Job: Added WakeUp Geofence"
            } else {
               "Job: Failed to Add WakeUp Geofence"
            }
            AuAux.showDebugNotification(context.applicationContext, title, ++AuAux.debugNotifId)
        }
    }

    /**
     * Counts the non-null fixes checked during the current scan. scanForLocation resets it to 0,
     * and the callback compares it against 25.
     */
    private var locationAttempts = 0
    /**
     * Holds the callback of the most recent scan. A new scan overwrites it, so a removal only
     * affects the latest registration.
     */
    private var locationCallback: LocationCallback? = null
    private var fusedLocationClient: FusedLocationProviderClient? = null

    override fun addExitGeofence(context: Context, deviceLocation: DeviceLocation) {
        logger.debug("#AU-CHECK AutoUnlockJobService addExitGeofence method called")

        // The radius is in meters, so the exit fires once the device moves more than 200 m from
        // the stored position. The request ID includes the device ID, so each device has its own
        // fence, and re-adding one for the same device replaces it.
        val geofence = Geofence.Builder()
            .setRequestId("com.brabefen.luna.AutoUnlock.Geofence.Exit_device_${deviceLocation.deviceID}")

            .setCircularRegion(
                deviceLocation.latitude,
                deviceLocation.longitude,
                200.0f
            )
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
            .build()

        val geofencingRequest = GeofencingRequest.Builder().apply {
            // No initial trigger for the device's current position
            setInitialTrigger(0)
            addGeofence(geofence)
        }.build()

        // Each geofence type uses its own request code, so the three PendingIntents stay distinct
        // even though their Intents are identical. FLAG_UPDATE_CURRENT reuses an existing
        // PendingIntent with the same code.
        val geofencePendingIntent: PendingIntent =
            PendingIntent.getBroadcast(
                context,
                11679,
                Intent(context, GeofenceBroadcastReceiver::class.java),
                getPendingIntentFlags()
            )

        try {
            // The worker start sits inside the try, so it runs before the geofence is registered,
            // even when registration then throws.
            AULeftHouseWorker.start(context)
            // addGeofences throws SecurityException at once when location permission is missing. A
            // later failure instead reaches the listener as an unsuccessful task.
            LocationServices.getGeofencingClient(context).addGeofences(geofencingRequest, geofencePendingIntent)
                .addOnCompleteListener { notifyExitGeofenceResult(context, it) }
        } catch (ex: SecurityException) {
            LunaEvent("Auto-Unlock").putCustomAttribute("Error", "Failed setting Exit Geo - job").logThis()
            logger.error("Location Permission not granted", ex)
        }
    }

    override fun addInnerWakeUpGeofence(context: Context, deviceLocation: DeviceLocation) {
        logger.debug("#AU-CHECK AutoUnlockJobService addInnerWakeUpGeofence method called")

        // This 500 m fence fires on both entering and leaving, unlike the 200 m exit-only fence
        // and the 1600 m enter-only fence.
        val geofence = Geofence.Builder()
            .setRequestId("com.brabefen.luna.AutoUnlock.Geofence.Enter.WakeUp.Inner_device_${deviceLocation.deviceID}")

            .setCircularRegion(
                deviceLocation.latitude,
                deviceLocation.longitude,
                500.0f
            )
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .setTransitionTypes(
                Geofence.GEOFENCE_TRANSITION_ENTER or
                        Geofence.GEOFENCE_TRANSITION_EXIT
            )
            .build()

        val geofencingRequest = GeofencingRequest.Builder().apply {
            // No initial trigger for the device's current position
            setInitialTrigger(0)
            addGeofence(geofence)
        }.build()

        val geofencePendingIntent: PendingIntent =
            PendingIntent.getBroadcast(
                context,
                22674,
                Intent(context, GeofenceBroadcastReceiver::class.java),
                getPendingIntentFlags()
            )

        try {
            LocationServices.getGeofencingClient(context).addGeofences(geofencingRequest, geofencePendingIntent)
                .addOnCompleteListener { notifyInnerWakeUpGeofenceResult(context, it) }

        } catch (ex: SecurityException) {
            LunaEvent("Auto-Unlock").putCustomAttribute("Error", "Failed setting Inner Wakeup Geo - job").logThis()
            logger.error("Location Permission not granted", ex)
        }
    }

    override fun addWakeUpGeofence(context: Context, deviceLocation: DeviceLocation) {
        logger.debug("#AU-CHECK AutoUnlockJobService addWakeUpGeofence method called")

        // This fence is the widest at 1600 m and is enter-only, so on approach it triggers before
        // the smaller fences.
        val geofence = Geofence.Builder()
            .setRequestId("com.brabefen.luna.AutoUnlock.Geofence.Enter.WakeUp_device_${deviceLocation.deviceID}")

            .setCircularRegion(
                deviceLocation.latitude,
                deviceLocation.longitude,
                1600.0f
            )
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
            .build()

        val geofencingRequest = GeofencingRequest.Builder().apply {
            // No initial trigger for the device's current position
            setInitialTrigger(0)
            addGeofence(geofence)
        }.build()

        val geofencePendingIntent: PendingIntent =
            PendingIntent.getBroadcast(
                context,
                22673,
                Intent(context, GeofenceBroadcastReceiver::class.java),
                getPendingIntentFlags()
            )

        try {
            LocationServices.getGeofencingClient(context).addGeofences(geofencingRequest, geofencePendingIntent)
                .addOnCompleteListener { notifyWakeUpGeofenceResult(context, it) }
        } catch (ex: SecurityException) {
            LunaEvent("Auto-Unlock").putCustomAttribute("Error", "Failed setting wakeUp Geo - job").logThis()
            logger.error("Location Permission not granted", ex)
        }
    }

    /**
     * Reads the newest fix through the delegate and counts it as an attempt, then picks a branch
     * by a strict comparison. With accuracyMeters 40, an accuracy of 39.5 runs onSuccess, while
     * exactly 40.0 runs onInaccurate. The debug flag from LunaConfig forces onSuccess whatever the
     * accuracy. A null fix only logs an error: it runs neither Runnable and does not increase the
     * counter.
     */
    override fun checkoutLocation(
        locationResultDelegate: LocationResultDelegate,
        accuracyMeters: Int,
        onSuccess: Runnable,
        onInaccurate: Runnable
    ) {
        locationResultDelegate.getLastLocation()?.apply {
            if (AppFeaturesModel.isDebugModeEnabled()) {
                logger.debug("AutoUnlockJobService onLocationResult accuracy:${accuracy} lat:${latitude} lng:${longitude}")
            }

            locationAttempts++
            if (accuracy < accuracyMeters || LunaConfig.getConfig().isDebuggingAutoUnlock()) {
                onSuccess.run()
            } else {
                onInaccurate.run()
            }
        } ?: logger.error("last location is null from ${LocationCallback::class.java.simpleName}, this should never happen")
    }

    /**
     * Android 12 (API 31) and above require every PendingIntent to declare mutability. Mutable is
     * chosen so the geofencing service can add the transition details to the broadcast Intent.
     */
    private fun getPendingIntentFlags(): Int {
        var flag: Int = PendingIntent.FLAG_UPDATE_CURRENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = flag or PendingIntent.FLAG_MUTABLE
        }

        return flag
    }

    /**
     * Stops the updates started by the last scanForLocation, or logs an error when either field is
     * still null. onFinishJob is called in every case.
     */
    override fun removeLocationUpdates(onFinishJob: () -> Unit) {
        this.fusedLocationClient?.apply {
            this@GlobalAutoUnlockJobService.locationCallback?.let {
                removeLocationUpdates(it)
            } ?: logger.error("${LocationCallback::class.java.simpleName} has not been instantiated")
        } ?: logger.error("${FusedLocationProviderClient::class.java.simpleName} has not been instantiated")

        onFinishJob.invoke()
    }

    override fun scanForLocation(
        context: Context,
        deviceLocations: List<DeviceLocation>,
        jobStopped: AtomicBoolean,
        timeout: Disposable?,
        onLocationResult: (Location) -> Unit,
        onLocationAvailability: () -> Unit,
        gotLocationProviderClient: () -> Unit,
        finishJob: () -> Unit
    ) {
        logger.debug("#AU-CHECK AutoUnlockJobService scanForLocation method called")

        // A job that is already stopped registers nothing and invokes none of the callbacks.
        if (jobStopped.get()) {
            return
        }

        // Asks for fixes every 5 s and accepts them as often as once per second.
        val locationRequest = LocationRequest().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            interval = 5000L
            fastestInterval = 1000L
        }

        val locationSettingsRequest = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
            .build()

        val client: SettingsClient = LocationServices.getSettingsClient(context.applicationContext)

        client.checkLocationSettings(locationSettingsRequest)

        // Reset before the new callback is built, so the 25-attempt limit applies to each scan
        // separately.
        locationAttempts = 0

        locationCallback = object : LocationCallback() {
            //Android is saying location is no longer available
            override fun onLocationAvailability(locationAvailability: LocationAvailability) {
                // Updates are removed before the caller is notified, so no further fixes reach
                // this callback.
                if (!locationAvailability.isLocationAvailable) {
                    this@GlobalAutoUnlockJobService.fusedLocationClient?.apply {
                        removeLocationUpdates(this@GlobalAutoUnlockJobService.locationCallback!!)
                    }

                    onLocationAvailability.invoke()
                }
            }

            // Checks the accuracy of each new location and hands an accurate one to onLocationResult
            override fun onLocationResult(locationResult: LocationResult) {
                // Locks on the callback object itself, so the checks for one result finish before
                // another result on the same callback is handled.
                synchronized(this) {
                    if (!jobStopped.get()) {
                        // When the job is stopped, the fix is not checked and the counter does not
                        // advance, but the retry limit below is still tested.
                        checkoutLocation(
                            object : LocationResultDelegate {
                                override fun getLastLocation(): Location? {
                                    return locationResult.lastLocation
                                }
                            }, 40,
                            onSuccess = {
                                deliverLastLocation(
                                    locationResult,
                                    this@GlobalAutoUnlockJobService,
                                    onLocationResult
                                )
                            },
                            onInaccurate = {
                                notifyInaccurateLocation(context)
                            }
                        )
                    }

                    // Give up after too many location attempts
                    if (locationAttempts > 25) {
                        // Once more than 25 fixes have been counted (that is, on the 26th), the
                        // timeout subscription is cancelled, updates are removed and finishJob
                        // ends the job.
                        LunaEvent("Auto-Unlock").putCustomAttribute("Scheduled Job", "Max Location Retries").logThis()

                        AuAux.showDebugNotification(context.applicationContext, "Job Max Location Retries", ++AuAux.debugNotifId)

                        timeout?.let { BrabeFenUtils.safeUnsubscribe(it) }

                        this@GlobalAutoUnlockJobService.fusedLocationClient?.apply {
                            removeLocationUpdates(this@GlobalAutoUnlockJobService.locationCallback!!)
                        }

                        finishJob.invoke()
                    }
                }
            }

            // Hands the fix to the caller and then removes updates, so a scan delivers only one
            // accurate fix.
            private fun deliverLastLocation(
                locationResult: LocationResult,
                service: GlobalAutoUnlockJobService,
                onLocationResult: (Location) -> Unit
            ) {
                locationResult.lastLocation?.also { onLocationResult.invoke(it) }

                service.fusedLocationClient?.apply { removeLocationUpdates(service.locationCallback!!) }
            }

            private fun notifyInaccurateLocation(context: Context) {
                AuAux.showDebugNotification(context.applicationContext, "Job Inaccurate Location", ++AuAux.debugNotifId)
            }
        }

        try {
            // The client is stored in the field before registering, so later removals in the
            // callback and in removeLocationUpdates can reach it. Updates are delivered on the
            // main looper.
            this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
            this.fusedLocationClient?.apply {
                requestLocationUpdates(
                    locationRequest,
                    this@GlobalAutoUnlockJobService.locationCallback!!,
                    Looper.getMainLooper()
                )
            }

            // Runs only after registration returned without throwing.
            gotLocationProviderClient.invoke()
        } catch (ex: SecurityException) {
            // When permission is missing, the job ends at once through finishJob and no updates
            // are registered.
            LunaEvent("Auto-Unlock").putCustomAttribute("Error", "Location Exception - job").logThis()

            finishJob.invoke()
        }
    }
}
