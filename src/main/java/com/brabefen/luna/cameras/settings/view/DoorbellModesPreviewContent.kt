/*
 * Renders the doorbell modes Content from unchanged EagleSettings.default with callbacks that do
 * nothing; unlike DoorbellModesCopyPreviewContent it passes no geoFenceEntity, and its geofence
 * action gets only empty house and camera ids.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.Composable
import com.brabefen.luna.alarms_cameras_common.geofence.DoorbellModeGeoFenceActionEntity
import com.brabefen.luna.model.doorbell.settings.EagleSettings

@Composable
fun DoorbellModesPreviewContent() {
    Content(
        settings = EagleSettings.default,
        onNotificationModeSet = {},
        onDoorbellNotificationsCheckedChange = {},
        onDoorbellGeofenceConfigure = {},
        doorbellGeofenceAction = DoorbellModeGeoFenceActionEntity(houseId = "", cameraId = "")
    )
}
