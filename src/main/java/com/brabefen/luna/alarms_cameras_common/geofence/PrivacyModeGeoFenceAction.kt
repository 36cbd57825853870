/*
 * Holds one house's privacy-mode geofence settings for a list of cameras, with separate behaviour
 * for arriving and for leaving. Each direction is wrapped in a PrivacyMode object that adds
 * display data (icon, title, description, info box flag) on top of the stored notification mode.
 * toEntity flattens this into the Room entity and keeps only the two mode values, so all display
 * data is rebuilt from the mode. Arriving wording enables privacy mode; leaving wording disables
 * it.
 */
package com.brabefen.luna.alarms_cameras_common.geofence

import androidx.annotation.StringRes
import com.brabefen.luna.R
import com.pelnetro.design.theme.Icons

/**
 * Defaults (arriving Toggle, leaving Text) match the entity's defaults, so a new action and a new
 * row agree.
 */
data class PrivacyModeGeoFenceAction(
    val entityId: Int = 0,
    val houseId: String,
    val cameraIds: List<String>,
    val enabled: Boolean = false,
    val arrivingMode: PrivacyModeArriving = PrivacyModeArriving(PrivacyGeofenceNotificationMode.Toggle),
    val leavingMode: PrivacyModeLeaving = PrivacyModeLeaving(PrivacyGeofenceNotificationMode.Text),
) {

    fun toEntity() =
        PrivacyModeGeoFenceActionEntity(
            entityId,
            houseId,
            cameraIds,
            enabled,
            arrivingMode.mode,
            leavingMode.mode
        )

    interface PrivacyMode {

        val mode: PrivacyGeofenceNotificationMode

        val infoBox: Boolean

        val leftIcon: Int

        val title: Int

        // Defaults to this direction's wording for its own stored mode, e.g. leaving with Toggle
        // gives privacy_mode_disable_automatically.
        @get:StringRes
        val shortStringDescription: Int
            get() = modeDescription(mode)

        val description: Int

        // Accepts any mode rather than only the stored one, so all options can be labelled for one
        // direction.
        fun modeDescription(forMode: PrivacyGeofenceNotificationMode): Int

        val destinationToggleMode: Boolean
    }

    data class PrivacyModeLeaving(override val mode: PrivacyGeofenceNotificationMode) :
        PrivacyMode {

        /**
         * Declared in the class body, so it is left out of equals, hashCode and copy.
         */
        override var destinationToggleMode = false

        override val leftIcon = Icons.STATE_EYE.resId

        override val infoBox: Boolean = true

        override val title = R.string.geofence_when_leaving_home

        override val description = R.string.geofence_camera_behavior_when_leaving

        /**
         * Without an else branch, any new mode value needs a branch here and in the arriving
         * version.
         */
        override fun modeDescription(forMode: PrivacyGeofenceNotificationMode): Int =
            when (forMode) {
                PrivacyGeofenceNotificationMode.Text -> {
                    R.string.privacy_mode_notify_by_text_to_disable
                }
                PrivacyGeofenceNotificationMode.Toggle -> {
                    R.string.privacy_mode_disable_automatically
                }
                PrivacyGeofenceNotificationMode.None -> {
                    R.string.none
                }
            }
    }

    data class PrivacyModeArriving(override val mode: PrivacyGeofenceNotificationMode) :
        PrivacyMode {

        /**
         * Arriving shows no info box by default; leaving always does.
         */
        override var infoBox: Boolean = false

        override val leftIcon = Icons.STATE_EYE_SLASH.resId

        override val title = R.string.geofence_when_arriving_home

        override val description = R.string.geofence_camera_behavior_when_arriving

        /**
         * True only for arriving; leaving starts at false.
         */
        override val destinationToggleMode = true

        override fun modeDescription(forMode: PrivacyGeofenceNotificationMode): Int =
            when (forMode) {
                PrivacyGeofenceNotificationMode.Text -> {
                    R.string.privacy_mode_notify_by_text_to_enable
                }
                PrivacyGeofenceNotificationMode.Toggle -> {
                    R.string.privacy_mode_enable_automatically
                }
                PrivacyGeofenceNotificationMode.None -> {
                    R.string.none
                }
            }
    }
}
