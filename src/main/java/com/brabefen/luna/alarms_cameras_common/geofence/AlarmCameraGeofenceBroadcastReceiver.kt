/*
 * Turns geofence broadcasts and notification-action broadcasts into background work for
 * AlarmCameraGeofenceWorker. onReceive first tries to read the intent as a geofencing event, and
 * only if it is not one does it treat it as an intent built by createIntent. A geofence event
 * becomes a single unique work request that carries the house id and the transition type. An
 * extras intent becomes a separate work request for each broadcast, and the notification named in
 * its bundle is dismissed.
 */
package com.brabefen.luna.alarms_cameras_common.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingEvent
import org.slf4j.LoggerFactory

/**
 * deserialize the bundle, execute worker, and remove the notification
 */
class AlarmCameraGeofenceBroadcastReceiver: BroadcastReceiver() {
    /**
     * createIntent stores the caller's extras under "EXTRA_BUNDLE", the same key enqueueExtrasWork
     * reads back. GEOFENCE_TRANSITION_KEY is the input key the worker reads the transition from.
     */
    companion object {
        private val logger = LoggerFactory.getLogger("AlarmCameraGeofenceBroadcastReceiver")
        const val GEOFENCE_WORK_ID = "alarm_camera_geofence_trigger_work"
        const val GEOFENCE_TRANSITION_KEY = "GEOFENCE_TRANSITION_KEY"
        fun createIntent(context: Context, extras: Bundle): Intent {
            return Intent(context, AlarmCameraGeofenceBroadcastReceiver::class.java)
                .putExtra("EXTRA_BUNDLE", extras)
        }
    }

    /**
     * Returns false only when the intent holds no geofencing event, which lets onReceive fall
     * through to the extras path.
     */
    fun Context.handleGeofenceIntent(intent: Intent): Boolean {
        // note: this method can return true if it's a GeoFenceIntent, but the event has an error.
        val geofencingEvent = GeofencingEvent.fromIntent(intent)
        // fromIntent gives null for intents that are not geofencing events.
        if (geofencingEvent != null) {
            if (geofencingEvent.hasError()) {
                val errorMessage = GeofenceStatusCodes
                    .getStatusCodeString(geofencingEvent.errorCode)
                logger.error(errorMessage)
                // An errored event still returns true, so no work is enqueued and the extras path
                // is skipped.
                return true
            }

            // house_id comes from the intent's own extra and may be null if the caller did not set
            // it.
            val data = Data.Builder()
                .putString("house_id", intent.getStringExtra("house_id"))
                .putInt(GEOFENCE_TRANSITION_KEY, geofencingEvent.geofenceTransition)
                .build()
            // The request is expedited when quota allows and otherwise runs as normal work instead
            // of failing.
            val workRequest = OneTimeWorkRequestBuilder<AlarmCameraGeofenceWorker>()
                .setInputData(data)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()

            // REPLACE cancels any pending geofence work, so a rapid enter then exit leaves only
            // the latest transition to run.
            WorkManager.getInstance(this).enqueueUniqueWork(
                GEOFENCE_WORK_ID,
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
            return true
        }
        return false
    }

    /**
     * Returns true whenever an "EXTRA_BUNDLE" is present, because work is enqueued and the
     * notification is cleared in that case.
     */
    fun Context.enqueueExtrasWork(intent: Intent): Boolean {
        var createdWork = false

        val bundle = intent.getBundleExtra("EXTRA_BUNDLE")

        if (bundle != null) {
            createdWork = true
            val keys = bundle.keySet()
            // Every bundle entry is copied into the worker input under the same key, and
            // "extra_work" marks this path for the worker.
            val map = keys.associateWith { bundle[it] }
            val workRequest = OneTimeWorkRequestBuilder<AlarmCameraGeofenceWorker>()
                .setInputData(
                    Data.Builder().putAll(map).putBoolean("extra_work", true).build()
                )
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()
            // A plain enqueue, not unique work, so each tapped action runs even if an earlier one
            // is still pending.
            WorkManager.getInstance(this).enqueue(workRequest)

            val notificationId = bundle.getOptionalInt("notificationId")
            if (notificationId != null) {
                NotificationManagerCompat.from(applicationContext).cancel(notificationId)
            }
        }

        return createdWork
    }

    /**
     * Broadcasts with a null context or intent are only logged and then dropped.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        val keys = intent?.extras?.keySet()
        logger.info("onReceive, $keys")
        if (context != null) {
            if (intent != null) {
                // try the geofence event first, otherwise treat it as an extras intent
                if (!context.handleGeofenceIntent(intent))
                    context.enqueueExtrasWork(intent)
            }
        }
    }
}

// Int.MIN_VALUE marks a missing key
fun Bundle.getOptionalInt(key: String): Int? {
    // A stored value equal to Int.MIN_VALUE also comes back as null. For example, 42 returns 42.
    val value = getInt(key, Int.MIN_VALUE)
    return if (value == Int.MIN_VALUE) null else value
}
