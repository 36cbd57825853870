package com.brabefen.luna.alarms_cameras_common.geofence

/**
 * Stored and currently edited locations are tracked separately.
 */
interface GeoFenceState {
    val permissionsGranted: Boolean
    /**
     * Stored house location (if any)
     */
    val storedHouseLocation: GeoFenceEntity?
    /**
     * Currently edited house location (if any)
     */
    val location: LocationData?
    val editingLocation: Boolean

    val updatingGeofenceSettings: UpdatingGeofenceSettings
}
