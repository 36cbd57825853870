package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.Composable
import com.brabefen.luna.alarms_cameras_common.geofence.DoorbellModeGeoFenceActionEntity
import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceEntity
import com.brabefen.luna.alarms_cameras_common.geofence.LocationData
import com.brabefen.luna.model.doorbell.settings.EagleSettings

@Composable
fun DoorbellModesCopyPreviewContent() {
    DoorbellNotificationModesContent(
        doorbellMode = EagleSettings.default.copy(
            notificationSettings = EagleSettings.NotificationSettings(
                false,
                true,
                EagleSettings.NotificationMode.RICH,
                sound = true,
                doorbellNotificationMode = EagleSettings.DoorbellNotificationMode.TEXT_ONLY,
                unlockWidget = false
            )
        ),
        onDoorbellModeSelected = {},
        onBypassChanged = {},
        onBackClick = {},
        geoFence = GeoFenceEntity("", LocationData(0.0, 0.0)),
        geoFenceMode = DoorbellModeGeoFenceActionEntity(0, "", "", false)
    )
}
