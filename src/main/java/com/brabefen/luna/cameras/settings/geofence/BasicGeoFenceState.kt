/*
 * Holds one immutable snapshot of geofence screen state. The defaults describe a screen with
 * permissions granted, nothing being edited, no location known and settings updates idle.
 */
package com.brabefen.luna.cameras.settings.geofence

import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceEntity
import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceState
import com.brabefen.luna.alarms_cameras_common.geofence.LocationData
import com.brabefen.luna.alarms_cameras_common.geofence.UpdatingGeofenceSettings

/**
 * As a data class, changes are made through copy, and states compare by value.
 */
data class BasicGeoFenceState(
    override val editingLocation: Boolean = false,
    override val permissionsGranted: Boolean = true,
    override val location: LocationData? = null,
    override val updatingGeofenceSettings: UpdatingGeofenceSettings = UpdatingGeofenceSettings.IDLE,
    override val storedHouseLocation: GeoFenceEntity? = null
) : GeoFenceState
