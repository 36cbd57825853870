package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel.Companion.LOG
import com.brabefen.luna.model.doorbell.settings.EagleSettings
import kotlinx.coroutines.flow.firstOrNull

internal suspend fun CameraSettingsViewModel.doorbellNotificationModeUpdate(mode: EagleSettings.DoorbellNotificationMode) {
    LOG.debug("setDoorbellNotificationMode: {}", mode)
    // Read before branching. Only the non-dynamic branch uses it, and a null result skips that
    // geofence write.
    val entity = doorbellModeGeofence.firstOrNull()
    // Dynamic mode writes the geofence and returns early, so notificationMode keeps its previous
    // value.
    if (mode == EagleSettings.DoorbellNotificationMode.GEO_FENCE_DYNAMIC) {
        // Get the current geofence and update it with enabled set to true
        geoFenceRepository.updateDoorbellModeGeofenceAction(
            doorbellGeofenceOrDefault.value.copy(enabled = true)
        )
        // The settings are not updated in dynamic geofence mode
        return
    } else {
        if (null != entity) {
            // Update the current entity with enabled set to false
            geoFenceRepository.updateDoorbellModeGeofenceAction(entity.copy(enabled = false))
        }
    }
    // Reached only for non-dynamic modes, after any existing geofence is unfenced.
    updateCameraSetting(isUserSetting = true, setter = UpdateNotificationModeSetting(mode))
}
