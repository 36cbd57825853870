/*
 * Plain latitude and longitude pair, passed directly into the geofence's circular region.
 */
package com.brabefen.luna.alarms_cameras_common.geofence

data class LocationData(
    val latitude: Double,
    val longitude: Double
)
