/*
 * Holds only the ios entry of the geofence limits JSON object.
 */
package com.quabevan.network.model.lock

import com.google.gson.annotations.SerializedName

data class GeofenceLimitsData(
    @SerializedName("ios")
    val iosLimits: GeofenceLimitsEntryData?
)
