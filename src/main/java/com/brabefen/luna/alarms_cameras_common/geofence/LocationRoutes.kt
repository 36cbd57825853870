/*
 * Three navigation destinations in the geofence flow: intro, error and location selection.
 */
package com.brabefen.luna.alarms_cameras_common.geofence

enum class LocationRoutes {
    GEOFENCE_INTRO,
    GEOFENCE_ERROR,
    GEOFENCE_SELECT_LOCATION
}
