/*
 * Exposes geofence screen state as a StateFlow plus actions to load, edit, confirm or remove the
 * house location.
 */
package com.brabefen.luna.alarms_cameras_common.geofence

import kotlinx.coroutines.flow.StateFlow

interface GeofenceViewModel {
    val geoFenceUiState: StateFlow<GeoFenceState>

    fun clearErrorState()

    suspend fun loadHouseLocation()
    fun editLocation()
    fun confirmLocation(location: LocationData)
    fun removeHouseLocation()
}
