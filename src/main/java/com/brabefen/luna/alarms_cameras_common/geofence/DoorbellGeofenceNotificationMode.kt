/*
 * Doorbell notification choice used for geofencing, mapped to a label string resource and to the
 * settings DTO mode.
 */
package com.brabefen.luna.alarms_cameras_common.geofence

import androidx.annotation.StringRes
import com.brabefen.luna.R
import com.brabefen.luna.model.doorbell.settings.EagleSettings

enum class DoorbellGeofenceNotificationMode {
    None,
    Text,
    Call;

    val shortStringDescription: Int
        /**
         * The value is a resource id that must be resolved through a Context, not display text.
         */
        @StringRes get() = when (this) {
            None -> R.string.doorbell_notification_mode_none
            Text -> R.string.doorbell_notification_mode_text
            Call -> R.string.doorbell_notification_mode_call
        }

    fun toSettingsDtoMode(): EagleSettings.DoorbellNotificationMode? {
        return when(this) {
            // None has no DTO counterpart, so callers get null and must handle it.
            None -> null
            Text -> EagleSettings.DoorbellNotificationMode.TEXT_ONLY
            Call -> EagleSettings.DoorbellNotificationMode.VIDEO_CALL
        }
    }
}
