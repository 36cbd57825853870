/*
 * Gson request body that adds a device, identified by serial number, to one or more alarm areas
 * with a location and name.
 */
package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

/**
 * deviceName is sent under the JSON key "name".
 */
data class AddDeviceToAlarmRequest(
    @SerializedName("areaIDs")
    val areaIds: List<String>,
    @SerializedName("deviceSerialNumber")
    val deviceSerialNumber: String,
    @SerializedName("location")
    val location: String,
    @SerializedName("name")
    val deviceName: String
)
