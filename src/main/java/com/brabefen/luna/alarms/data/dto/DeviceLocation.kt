/*
 * Gson model pairing a location with its device count, read from nbDevices.
 */
package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

data class DeviceLocation(
    @SerializedName("location")
    val location: String,
    @SerializedName("nbDevices")
    val numberOfDevices: Int = 0
)
