/*
 * Six constant route names for the doorbell geofence flow, carrying no data.
 */
package com.brabefen.luna.cameras.settings.geofence

enum class DoorbellModeRoutes {
    LOADING,
    ERROR,
    HOUSE_LOCATION,
    GEOFENCE_EDIT_HOME_AWAY,
    GEOFENCE_SELECT_HOME_MODE,
    GEOFENCE_SELECT_AWAY_MODE
}
