package com.brabefen.luna.alarms.deviceSettings.alarmGeoFence

import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceEntity
import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceState
import com.brabefen.luna.alarms_cameras_common.geofence.LocationData
import com.brabefen.luna.alarms_cameras_common.geofence.UpdatingGeofenceSettings

/**
 * State object used to manage the state of the Alarm GeoFence settings screen
 */
data class AlarmGeoFenceState (
    override val editingLocation: Boolean = false,
    override val permissionsGranted: Boolean = false,
    override val location: LocationData? = null,
    override val updatingGeofenceSettings: UpdatingGeofenceSettings = UpdatingGeofenceSettings.LOADING,
    override val storedHouseLocation: GeoFenceEntity? = null,
    val areas: List<String> = emptyList(),
    val armReminder: Boolean = false,
    val disarmReminder: Boolean = false,
    ): GeoFenceState
