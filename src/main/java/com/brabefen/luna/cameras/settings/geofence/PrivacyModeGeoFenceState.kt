/*
 * Immutable state for the privacy-mode geofence settings: it supplies the location fields required
 * by GeoFenceState and adds the camera selection. With the defaults, permissions count as granted,
 * no location is set, the settings update is IDLE and no cameras are listed.
 */
package com.brabefen.luna.cameras.settings.geofence

import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceEntity
import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceState
import com.brabefen.luna.alarms_cameras_common.geofence.LocationData
import com.brabefen.luna.alarms_cameras_common.geofence.UpdatingGeofenceSettings
import com.brabefen.luna.model.doorbell.Doorbell

/**
 * selectedCameras holds camera IDs, which are matched against Doorbell.getID() in allCameras.
 */
data class PrivacyModeGeoFenceState(
    override val editingLocation: Boolean = false,
    override val permissionsGranted: Boolean = true,
    override val location: LocationData? = null,
    override val updatingGeofenceSettings: UpdatingGeofenceSettings = UpdatingGeofenceSettings.IDLE,
    override val storedHouseLocation: GeoFenceEntity? = null,
    val selectedCameras: List<String> = listOf(),
    val allCameras: List<Doorbell> = listOf(),
    val currentCameraName: String? = null
) : GeoFenceState {
    /**
     * Recomputed on each read by a linear search per id. Ids with no matching doorbell are
     * dropped, and duplicate ids repeat the name. For example, ids [a, x] with only doorbell a
     * named Front give "Front". An empty selection gives an empty string.
     */
    val selectedCamerasNames get() = selectedCameras.mapNotNull { cameraId -> allCameras.find { it.getID() == cameraId }?.name }.joinToString()
}
