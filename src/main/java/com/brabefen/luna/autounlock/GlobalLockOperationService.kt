/*
 * Registers an exit-only circular geofence around a saved device location so that leaving the area
 * sends a broadcast to GeofenceBroadcastReceiver. addExitGeofence builds the fence, request and
 * PendingIntent, queues AULeftHouseWorker, then submits the request, whose asynchronous result
 * goes to logGeofenceResult for an analytics event and a debug notification. Hilt supplies this
 * class wherever LockOperationServiceDelegate is injected.
 */
package com.brabefen.luna.autounlock

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.brabefen.luna.analytics.LunaEvent
import com.brabefen.luna.database.DeviceLocation
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import javax.inject.Inject
import org.slf4j.LoggerFactory

/**
 * Auto-unlock operations that register the exit geofence for a device location.
 */
class GlobalLockOperationService @Inject constructor(): LockOperationServiceDelegate {

    override fun addExitGeofence(context: Context, deviceLocation: DeviceLocation) {
        // Radius is 200 meters, matching the 200M in the analytics text, and only EXIT transitions
        // are reported, so entering or staying inside never fires.
        val geofence = Geofence.Builder()
            .setRequestId("com.brabefen.luna.AutoUnlock.Geofence.Exit_device_" + deviceLocation.deviceID)
            .setCircularRegion(
                deviceLocation.latitude,
                deviceLocation.longitude,
                200.0f
            )
            .setExpirationDuration(Geofence.NEVER_EXPIRE) //the fence never expires on its own
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
            .build()

        val geofenceRequest = GeofencingRequest.Builder()
            .setInitialTrigger(0)//no initial trigger, so the current state does not fire the fence
            .addGeofence(geofence)
            .build()

        val geofenceIntent = Intent(context, GeofenceBroadcastReceiver::class.java)
        // A fixed request code with the same receiver intent yields the same broadcast
        // PendingIntent on every call, so all devices' fences report through one receiver.
        val geofencePendingIntent = PendingIntent.getBroadcast(
            context,
            11679,
            geofenceIntent,
            AutoUnlockForegroundService.getMutablePendingIntentForGeofence()
        )

        // The worker is queued before the client call, so it stays queued when addGeofences throws
        // SecurityException for missing location permission; that exception is logged, not
        // rethrown.
        try {
            //queue up a follow-up check in case publishing the exit fence gets interrupted
            AULeftHouseWorker.start(context)

            val client = LocationServices.getGeofencingClient(context)

            val geofencingTask = client.addGeofences(geofenceRequest, geofencePendingIntent)

            geofencingTask.addOnCompleteListener {
                logGeofenceResult(context, it)
            }
        } catch (e: SecurityException) {
            LunaEvent("Auto-Unlock").putCustomAttribute("Error", "Failed setting Exit Geo - job").logThis()

            logger.error("Location Permission not granted", e)
        }
    }

    companion object {

        private val logger = LoggerFactory.getLogger(LockOperationService::class.java.simpleName)

        /**
         * Each branch pre-increments the shared debugNotifId, so a new notification never
         * overwrites an earlier one.
         */
        private fun logGeofenceResult(context: Context, task: Task<Void>) {
            if (task.isSuccessful) {
                LunaEvent("Auto-Unlock").putCustomAttribute(
                    "GEO_TAG",
                    "Success setting Exit Geo - 200M"
                ).logThis()

                AuAux.showDebugNotification(
                    context.applicationContext,
                    "Job: Added Exit Geofence",
                    ++AuAux.debugNotifId
                )
            } else {
                LunaEvent("Auto-Unlock").putCustomAttribute(
                    "GEO_TAG", "Failure setting Exit Geo - 200M")
                    .logThis()

                AuAux.showDebugNotification(
                    context.applicationContext,
                    "Job: Failed to Add Exit Geofence",
                    ++AuAux.debugNotifId
                )
            }
        }

    }
}
