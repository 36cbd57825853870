/*
 * Renders the doorbell notification settings Content in the Compose preview from a fixed settings
 * snapshot, so the mode options can be inspected in the IDE. Each callback is a method reference
 * to a stateless no-op object, so taps in interactive preview reach no handler logic.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.alarms_cameras_common.geofence.DoorbellModeGeoFenceActionEntity
import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceEntity
import com.brabefen.luna.alarms_cameras_common.geofence.LocationData
import com.brabefen.luna.model.doorbell.settings.EagleSettings

/**
 * The geofence is a GeoFenceEntity at latitude and longitude 0.0 with an empty houseId, and the
 * geofence action has empty house and camera ids. Content gets these as inputs separate from the
 * settings copy, so changing one does not change the other.
 */
@Preview(showBackground = true)
@Composable
fun DoorbellModePreview() {
    // Only notificationsSettings is replaced; every other field comes from EagleSettings.default.
    // Motion notifications are off, but offline and tamper notifications and rich mode are on, with
    // TEXT_ONLY doorbell mode and no button-notification setting.
    Content(
        settings = EagleSettings.default.copy(
            notificationsSettings = EagleSettings.NotificationSettings(
                motionEnabled = false,
                notifyWhenOffline = true,
                mode = EagleSettings.NotificationMode.RICH,
                notifyWhenTampered = true,
                doorbellNotificationMode = EagleSettings.DoorbellNotificationMode.TEXT_ONLY,
                isDoorbellButtonNotificationEnabled = null
            )
        ),
        onNotificationModeSet = DoorbellModeSelectedNoOpLambda::onModeSelected,
        onDoorbellNotificationsCheckedChange = DoorbellToggleNoOpLambda::onToggle,
        onDoorbellGeofenceConfigure = DoorbellDismissNoOpLambda::onDismiss,
        geoFenceEntity = GeoFenceEntity(
            houseId = "",
            location = LocationData(
                latitude = 0.0,
                longitude = 0.0
            )
        ),
        doorbellGeofenceAction = DoorbellModeGeoFenceActionEntity(
            houseId = "",
            cameraId = ""
        )
    )
}
