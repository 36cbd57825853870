package com.brabefen.luna.system.notifications

import androidx.compose.runtime.internal.StabilityInferred
import com.brabefen.luna.R

/**
 * Constants shared by the app's notifications.
 */
@StabilityInferred(parameters = 1)
class LunaNotifications {
    companion object {
        /**
         * Small icon shown on the app's notifications.
         */
        val STANDARD_NOTIFICATION_ICON = R.drawable.ic_notification_icon

        /**
         * Call notification ID
         */
        const val RINGING_NOTIFICATION_ID = 1337

        /**
         * Ids for the different types of system notifications.
         */
        const val MISSED_CALL_NOTIFICATION_ID = 41884
        const val CRITICAL_NOTIFICATION_ID = 112112

        /**
         * Maximum number of active notifications.
         */
        const val MAX_ACTIVE_NOTIFICATIONS = 25

        /**
         * Identifier to identify the orchestra service
         */
        const val ORCHESTRA_NOTIFICATION_ID = 2001

        /**
         * Identifier to identify the RFR service
         */
        const val RFR_NOTIFICATION_ID = 2002

        /**
         * Base ID for alarm, camera & geofence notifications; the doorbell IDs are offsets below it.
         */
        const val ALARMS_CAMERAS_GEOFENCES_BASE_ID = 1910000000
        /**
         * Each doorbell ID is a fixed offset below the base: 1910000000 - 30000000 = 1880000000
         * for motion, 1890000000 for on-demand and 1900000000 for internal integration. This keeps
         * the three IDs apart from one another.
         */
        const val DOORBELL_MOTION_DETECTED_ID = ALARMS_CAMERAS_GEOFENCES_BASE_ID - 30000000
        const val DOORBELL_ONDEMAND_RECORDING_ID = ALARMS_CAMERAS_GEOFENCES_BASE_ID - 20000000
        const val DOORBELL_INTERNAL_INTEGRATION_RECORDING_ID = ALARMS_CAMERAS_GEOFENCES_BASE_ID - 10000000
        const val DOORBELL_RING_NOTIFICATION_ACTION = "DOORBELL_RING_NOTIFICATION_ACTION"
        const val DOORBELL_ACTIVITY_NOTIFICATION_ANSWERED = "DOORBELL_ACTIVITY_NOTIFICATION_ANSWERED"
        const val DOORBELL_ACTIVITY_NOTIFICATION_ANSWERED_BY_OTHER = "DOORBELL_ACTIVITY_NOTIFICATION_ANSWERED_BY_OTHER"
        /**
         * The timeout is in seconds and stored as a Long.
         */
        const val DOORBELL_RING_NOTIFICATION_TIMEOUT_SECS = 30L
    }
}
