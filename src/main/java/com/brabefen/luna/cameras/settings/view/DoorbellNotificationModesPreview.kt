package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.alarms_cameras_common.geofence.DoorbellModeGeoFenceActionEntity
import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceEntity
import com.brabefen.luna.alarms_cameras_common.geofence.LocationData
import com.brabefen.luna.model.doorbell.settings.EagleSettings

/**
 * Public, not private, because DoorbellModeSurfacePreview in another file calls it.
 */
@Preview(showBackground = true)
@Composable
fun DoorbellModePreview() {
    // Only notificationSettings is replaced; every other field comes from EagleSettings.default.
    // Notifications are off, but ringtone, rich mode and alarm override are on, with TEXT_ONLY
    // doorbell mode and no geofence-to-mode settings.
    Content(
        settings = EagleSettings.default.copy(
            notificationSettings = EagleSettings.NotificationSettings(
                isOn = false,
                isInAppRingtoneOn = true,
                notificationMode = EagleSettings.NotificationMode.RICH,
                isAlarmsOverrideEnabled = true,
                doorbellNotificationMode = EagleSettings.DoorbellNotificationMode.TEXT_ONLY,
                doorbellGeofenceToModeSettings = null
            )
        ),
        onModeSelected = DoorbellModeSelectedNoOpLambda::onModeSelected,
        onToggle = DoorbellToggleNoOpLambda::onToggle,
        onDismiss = DoorbellDismissNoOpLambda::onDismiss,
        geoFence = GeoFenceEntity(
            id = "",
            location = LocationData(
                latitude = 0.0,
                longitude = 0.0
            )
        ),
        geoFenceAction = DoorbellModeGeoFenceActionEntity(
            geoFenceId = "",
            doorbellModeToDuration = ""
        )
    )
}
