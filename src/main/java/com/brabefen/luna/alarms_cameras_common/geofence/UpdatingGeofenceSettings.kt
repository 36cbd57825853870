/*
 * Lists the states a geofence settings load or update can be in.
 */
package com.brabefen.luna.alarms_cameras_common.geofence

enum class UpdatingGeofenceSettings {
    SUCCESS,
    FAILURE,
    PROCESSING,
    IDLE,
    LOADING,
    LOADED
}
