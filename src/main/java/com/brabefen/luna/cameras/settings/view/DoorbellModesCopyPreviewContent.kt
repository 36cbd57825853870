/*
 * Renders the doorbell modes Content with fixed sample data and callbacks that do nothing,
 * starting from EagleSettings.default and replacing only its notification settings.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.Composable
import com.brabefen.luna.alarms_cameras_common.geofence.DoorbellModeGeoFenceActionEntity
import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceEntity
import com.brabefen.luna.alarms_cameras_common.geofence.LocationData
import com.brabefen.luna.model.doorbell.settings.EagleSettings

@Composable
fun DoorbellModesCopyPreviewContent() {
    // The override sets the first two positional flags to false and true, rich mode, tamper alerts
    // on, text-only doorbell notifications and button notifications off; the geofence and its
    // action get empty strings, zero coordinates, a zero id and false.
    Content(
        settings = EagleSettings.default.copy(
            notificationsSettings = EagleSettings.NotificationSettings(
                false,
                true,
                EagleSettings.NotificationMode.RICH,
                notifyWhenTampered = true,
                doorbellNotificationMode = EagleSettings.DoorbellNotificationMode.TEXT_ONLY,
                isDoorbellButtonNotificationEnabled = false
            )
        ),
        onNotificationModeSet = {},
        onDoorbellNotificationsCheckedChange = {},
        onDoorbellGeofenceConfigure = {},
        geoFenceEntity = GeoFenceEntity("", LocationData(0.0, 0.0)),
        doorbellGeofenceAction = DoorbellModeGeoFenceActionEntity(0, "", "", false)
    )
}
