/*
 * Gson model of one platform's geofence limits; every field is nullable, so a missing key leaves
 * it null, and minGPSAccuracyRequired maps to minimumGpsAccuracyRequired.
 */
package com.quabevan.network.model.lock

import com.google.gson.annotations.SerializedName

data class GeofenceLimitsEntryData(
    @SerializedName("debounceInterval")
    val debounceInterval: Int?,
    @SerializedName("gpsAccuracyMultiplier")
    val gpsAccuracyMultiplier: Float?,
    @SerializedName("maximumGeofence")
    val maximumGeofence: Int?,
    @SerializedName("minimumGeofence")
    val minimumGeofence: Int?,
    @SerializedName("minGPSAccuracyRequired")
    val minimumGpsAccuracyRequired: Int?
)
