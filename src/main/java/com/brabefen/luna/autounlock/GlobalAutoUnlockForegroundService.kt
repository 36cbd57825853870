/*
 * Registers circular geofences around a stored device location through the Play Services
 * geofencing client: a 200 m exit fence, a 1600 m enter fence and a 500 m enter fence. Each fence
 * reports its transitions by broadcast to GeofenceBroadcastReceiver. Each add runs asynchronously,
 * and its completion listener logs an analytics event and shows a debug notification. For the exit
 * fence and the 1600 m fence, the listener can also stop location updates and call the caller's
 * stopSelf. requestLocationUpdates separately starts high-accuracy fused updates and forwards only
 * fixes within 40 m. It stores the client and callback that stopLocationUpdates later removes, so
 * stopping has an effect only after a request.
 */
package com.brabefen.luna.autounlock

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Looper
import com.brabefen.luna.analytics.LunaEvent
import com.brabefen.luna.database.DeviceLocation
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.system.LunaConfig
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.tasks.Task
import javax.inject.Inject
import org.slf4j.LoggerFactory

/**
 * Keeps no state apart from the location client and callback. The geofence methods depend only on
 * their arguments and the Play Services registration.
 */
class GlobalAutoUnlockForegroundService @Inject constructor() : AutoUnlockForegroundServiceDelegate {

    companion object {
        /**
         * Tagged with AutoUnlockForegroundService's simple name, so this delegate's log lines
         * appear under that service's name.
         */
        private val logger = LoggerFactory.getLogger(AutoUnlockForegroundService::class.java.simpleName)
    }

    /**
     * Set together with locationCallback by requestLocationUpdates and cleared together by
     * stopLocationUpdates. Null means no update request is held.
     */
    private var locationClient: FusedLocationProviderClient? = null
    private var locationCallback: LocationCallback? = null

    /**
     * With stopService true, a successful add stops location updates and invokes stopSelf. A
     * failed add or a permission error leaves the service running.
     */
    override fun addExitGeofence(context: Context, deviceLocation: DeviceLocation, stopService: Boolean, stopSelf: () -> Unit) {
        val theGeoFence = Geofence.Builder()
            // Set the request ID of the fence
            .setRequestId("com.brabefen.luna.AutoUnlock.Geofence.Exit_device_${deviceLocation.deviceID}")
            // Set the circular region of this geofence.
            .setCircularRegion(
                deviceLocation.latitude,
                deviceLocation.longitude,
                200.0f
            )
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            // Set the transition types of interest. Alerts are only generated for these types
            // of transitions.
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
            .build()

        // Initial trigger 0 asks for no trigger when the fence is added, so being outside already
        // does not fire an immediate exit. Only a later crossing does.
        val theRequest = GeofencingRequest.Builder().apply {
            setInitialTrigger(0)
            addGeofence(theGeoFence)
        }.build()

        // Each fence uses its own request code (11679 here, 22674 and 22673 for the enter fences).
        // This keeps the three broadcast PendingIntents distinct even though they share the same
        // receiver Intent.
        val theGeoPendingIntent = PendingIntent.getBroadcast(
            context, 11679,
            Intent(context, GeofenceBroadcastReceiver::class.java),
            AutoUnlockForegroundService.getMutablePendingIntentForGeofence()
        )

        // A missing location permission surfaces as a SecurityException from the client. No
        // completion listener is then attached, so stopSelf is not called on that path.
        try {
            context.apply {
                // The worker is started before the fence is added, so it runs whether or not the
                // geofence registration later succeeds.
                AULeftHouseWorker.start(this)
                LocationServices.getGeofencingClient(this).run {
                    addGeofences(theRequest, theGeoPendingIntent)
                        .addOnCompleteListener { geofenceTask ->
                            onExitGeofenceAdded(context, stopService, stopSelf, geofenceTask)
                        }
                }
            }
        } catch (ex: SecurityException) {
            logLocationPermissionException()
            logger.error("Location Permission not granted", ex)
        }
    }

    /**
     * Adds a 500 m enter fence that only reports its outcome. Unlike the other two methods, it
     * never stops updates or the service.
     */
    override fun addInnerWakeUpGeofence(context: Context, deviceLocation: DeviceLocation) {
        val theGeoFence = Geofence.Builder()
            // Set the request ID of the fence
            .setRequestId("com.brabefen.luna.AutoUnlock.Geofence.Enter.WakeUp.Inner_device_${deviceLocation.deviceID}")
            // Set the circular region of this geofence.
            .setCircularRegion(deviceLocation.latitude, deviceLocation.longitude, 500.0f)
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            // Set the transition types of interest. Alerts are only generated for these types
            // of transitions.
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
            .build()

        val theRequest = GeofencingRequest.Builder().apply {
            setInitialTrigger(0)
            addGeofence(theGeoFence)
        }.build()

        val theGeoPendingIntent = PendingIntent.getBroadcast(
            context, 22674,
            Intent(context, GeofenceBroadcastReceiver::class.java),
            AutoUnlockForegroundService.getMutablePendingIntentForGeofence()
        )

        try {
            LocationServices.getGeofencingClient(context).run {
                addGeofences(theRequest, theGeoPendingIntent)
                    .addOnCompleteListener { geofenceTask ->
                        onInnerWakeUpGeofenceAdded(context, geofenceTask)
                    }
            }
        } catch (ex: SecurityException) {
            logLocationPermissionException()
            logger.error("Location Permission not granted", ex)
        }
    }

    /**
     * Adds a 1600 m enter fence. Its request ID includes the device ID, so re-adding for the same
     * device registers under the same ID rather than a second one.
     */
    override fun addWakeUpGeofence(context: Context, deviceLocation: DeviceLocation, stopService: Boolean, stopSelf: () -> Unit) {
        val theGeoFence = Geofence.Builder()
            // Set the request ID of the fence
            .setRequestId("com.brabefen.luna.AutoUnlock.Geofence.Enter.WakeUp_device_${deviceLocation.deviceID}")
            // Set the circular region of this geofence.
            .setCircularRegion(
                deviceLocation.latitude,
                deviceLocation.longitude,
                1600.0f
            )
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            // Set the transition types of interest. Alerts are only generated for these types
            // of transitions.
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
            .build()

        val theRequest = GeofencingRequest.Builder().apply {
            setInitialTrigger(0)
            addGeofence(theGeoFence)
        }.build()

        val theGeoPendingIntent = PendingIntent.getBroadcast(
            context, 22673,
            Intent(context, GeofenceBroadcastReceiver::class.java),
            AutoUnlockForegroundService.getMutablePendingIntentForGeofence()
        )

        try {
            LocationServices.getGeofencingClient(context).run {
                addGeofences(theRequest, theGeoPendingIntent)
                    .addOnCompleteListener { geofenceTask ->
                        onWakeUpGeofenceAdded(context, stopService, stopSelf, geofenceTask)
                    }
            }
        } catch (ex: SecurityException) {
            logLocationPermissionException()
            logger.error("Location Permission not granted", ex)
        }
    }

    /**
     * Only a successful add with stopService true ends location updates and the service. On
     * failure, updates keep running.
     */
    private fun onWakeUpGeofenceAdded(context: Context, stopService: Boolean, stopSelf: () -> Unit, geofenceTask: Task<Void>) {
        if (geofenceTask.isSuccessful) {
            LunaEvent("Auto-Unlock").putCustomAttribute("GEO_TAG", "Success setting Wake Up Geo - 1600M").logThis()
            // The pre-increment gives every debug notification a fresh ID, so a new notification
            // does not replace the previous one.
            AuAux.showDebugNotification(context.applicationContext, "Service: Added Wakeup Geo", ++AuAux.debugNotifId)
            if (stopService) {
                stopLocationUpdates()
                stopSelf()
            }
        } else {
            LunaEvent("Auto-Unlock").putCustomAttribute("GEO_TAG", "Failed setting Wake Up Geo - 1600M").logThis()
            AuAux.showDebugNotification(context.applicationContext, "Service: Failed to Add Wakeup Geo", ++AuAux.debugNotifId)
        }
    }

    private fun onInnerWakeUpGeofenceAdded(context: Context, geofenceTask: Task<Void>) {
        if (geofenceTask.isSuccessful) {
            LunaEvent("Auto-Unlock").putCustomAttribute("GEO_TAG", "Success setting Inner Wake Up Geo - 500M").logThis()
            AuAux.showDebugNotification(context.applicationContext, "Service: Added Inner Wakeup Geo", ++AuAux.debugNotifId)
        } else {
            LunaEvent("Auto-Unlock").putCustomAttribute("GEO_TAG", "Failed setting Wake Up Geo - 500M").logThis()
            AuAux.showDebugNotification(context.applicationContext, "Service: Failed to Add Inner Wakeup Geo", ++AuAux.debugNotifId)
        }
    }

    /**
     * Mirrors onWakeUpGeofenceAdded for the exit fence, with the same stopService and stopSelf
     * handling on success.
     */
    private fun onExitGeofenceAdded(context: Context, stopService: Boolean, stopSelf: () -> Unit, geofenceTask: Task<Void>) {
        if (geofenceTask.isSuccessful) {
            LunaEvent("Auto-Unlock").putCustomAttribute("GEO_TAG", "Success setting Exit Geo - 200M").logThis()
            AuAux.showDebugNotification(context.applicationContext, "Service: Added Exit Geo", ++AuAux.debugNotifId)
            if (stopService) {
                stopLocationUpdates()
                stopSelf()
            }
        } else {
            LunaEvent("Auto-Unlock").putCustomAttribute("GEO_TAG", "Failed setting Exit Geo - 200M").logThis()
            AuAux.showDebugNotification(context.applicationContext, "Service: Failed to Add Exit Geo", ++AuAux.debugNotifId)
        }
    }

    private fun logLocationPermissionException() {
        LunaEvent("Auto-Unlock").putCustomAttribute("GEO_TAG", "Location Permission Exception").logThis()
    }

    /**
     * Runs func only for a non-null result whose last fix is accurate enough. For example, with
     * accuracyMeters 40, a 35.0 m fix runs it and a 55.0 m fix is dropped without logging. If
     * auto-unlock debugging is enabled in the config, every fix passes regardless of accuracy.
     */
    private fun handleLocationResult(locationResult: LocationResult?, accuracyMeters: Int, func: Runnable) {
        // A null result or null last location is only logged, and func is skipped.
        if (locationResult == null) {
            logger.error("locationResult is null in AutoUnlockForegroundService, this should never happen")
        } else {
            val lastKnowLocation = locationResult.lastLocation
            if (lastKnowLocation == null) {
                logger.error("locationResult is null in AutoUnlockForegroundService, this should never happen")
            } else {
                // Coordinates are logged only in debug mode.
                if (AppFeaturesModel.isDebugModeEnabled()) {
                    logger.debug("AutoUnlockForegroundService onLocationResult accuracy:${lastKnowLocation.accuracy} lat:${lastKnowLocation.latitude} lng:${lastKnowLocation.longitude}")
                }

                if (lastKnowLocation.accuracy <= accuracyMeters || LunaConfig.getConfig().isDebuggingAutoUnlock()) {
                    func.run()
                }
            }
        }
    }

    /**
     * Starts high-accuracy updates at requestedInterval milliseconds. The same value is used as
     * the fastest interval, so updates should not arrive more often than requested.
     */
    override fun requestLocationUpdates(context: Context, requestedInterval: Long, onLocationChanged: (Location) -> Unit) {

        val locationRequest = LocationRequest().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            interval = requestedInterval
            fastestInterval = requestedInterval
        }

        // Asks the settings client to check for high accuracy with BLE and to always show the
        // dialog. The returned Task is not observed, so the update request below proceeds whatever
        // the check reports.
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(locationRequest).setAlwaysShow(true).setNeedBle(true)
        val client = LocationServices.getSettingsClient(context)
        client.checkLocationSettings(builder.build())

        try {
            // Overwrites any stored client and callback. stopLocationUpdates removes only the pair
            // stored here.
            locationClient = LocationServices.getFusedLocationProviderClient(context)
            locationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    // The 40 m threshold is passed to handleLocationResult. Fixes less accurate
                    // than that never reach onLocationChanged unless auto-unlock debugging is on.
                    handleLocationResult(locationResult, 40,
                        Runnable {
                            val lastKnowLocation = locationResult.lastLocation
                            lastKnowLocation?.let {
                                onLocationChanged(lastKnowLocation)
                            } ?: run {
                                logger.error("locationResult is null in ${AutoUnlockForegroundService::class.java.simpleName}, this should never happen")
                            }
                        }
                    )
                }
            }
            // Callbacks run on the main looper, so onLocationChanged executes on the main thread.
            locationClient?.requestLocationUpdates(locationRequest, locationCallback!!, Looper.getMainLooper())
                ?: run {
                    logger.error("can't get a ${FusedLocationProviderClient::class.java.simpleName} instance")
                }
        } catch (ex: SecurityException) {
            // A permission failure is recorded as an analytics event and a log line. Nothing is
            // thrown to the caller.
            LunaEvent("Auto-Unlock").putCustomAttribute("Error", "Location Permissions missing - service").logThis()
            logger.error("Location Permissions not granted", ex)
        }
    }

    /**
     * Removes the stored callback and clears both fields. If either field is null, it only logs
     * which one is missing. The geofence listeners call this before stopSelf when stopService is
     * true.
     */
    override fun stopLocationUpdates() {
        locationClient?.let { client ->
            locationCallback?.let { callback ->
                client.removeLocationUpdates(callback)
                // Clearing both fields means a repeated stop logs an error instead of removing the
                // same callback twice.
                locationCallback = null
                locationClient = null
            } ?: run {
                logger.error("${LocationCallback::class.java.simpleName} has not been instantiated")
            }
        } ?: run {
            logger.error("${FusedLocationProviderClient::class.java.simpleName} has not been instantiated")
        }
    }
}
