package com.brabefen.luna.cameras.settings.viewmodel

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
        // Get the current geofence and update it with isFenced set to true
        geoFenceRepository.updateDoorbellModeGeofenceAction(
            getDoorbellGeofenceOrDefault().value.copy(isFenced = true)
        )
        // The settings are not updated in dynamic geofence mode
        return
    } else {
        if (null != entity) {
            // Update the current entity with isFenced set to false
            geoFenceRepository.updateDoorbellModeGeofenceAction(entity.copy(isFenced = false))
        }
    }
    // Reached only for non-dynamic modes, after any existing geofence is unfenced.
    updateSettings(doorbellNotification = true) {
        it.copy(
            notificationMode = mode
        )
    }
}
