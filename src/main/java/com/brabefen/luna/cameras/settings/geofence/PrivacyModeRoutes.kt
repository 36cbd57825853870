/*
 * Seven route names for the privacy-mode geofence flow, with arriving/leaving steps and a
 * camera-selection step.
 */
package com.brabefen.luna.cameras.settings.geofence

enum class PrivacyModeRoutes {
    LOADING,
    ERROR,
    HOUSE_LOCATION,
    GEOFENCE_EDIT_ARRIVING_LEAVING,
    GEOFENCE_SELECT_ARRIVING_MODE,
    GEOFENCE_SELECT_LEAVING_MODE,
    SELECT_CAMERAS
}
