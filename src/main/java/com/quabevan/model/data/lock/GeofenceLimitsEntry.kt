/*
 * Holds required geofence tuning numbers; only gpsAccuracyMultiplier is fractional, the rest are
 * Int.
 */
package com.quabevan.model.data.lock

data class GeofenceLimitsEntry(
    val debounceInterval: Int,
    val gpsAccuracyMultiplier: Float,
    val maximumGeofence: Int,
    val minimumGeofence: Int,
    val minimumGpsAccuracyRequired: Int
)
