/*
 * Gson model holding one device's ID, type, name, location and serial number as strings.
 */
package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

data class UpdateDetails(
    @SerializedName("deviceID") val deviceId: String,
    @SerializedName("deviceType") val deviceType: String,
    @SerializedName("deviceName") val deviceName: String,
    @SerializedName("location") val location: String,
    @SerializedName("serialNumber") val serialNumber: String
)
