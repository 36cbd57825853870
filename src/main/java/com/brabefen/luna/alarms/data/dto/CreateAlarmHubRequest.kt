/*
 * Gson request body for creating an alarm hub. alarmIds and houseId are sent under the JSON keys
 * alarmIDs and houseID.
 */
package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

data class CreateAlarmHubRequest(
    @SerializedName("alarmIDs")
    val alarmIds: List<String>,
    @SerializedName("houseID")
    val houseId: String,
    @SerializedName("location")
    val location: String,
    @SerializedName("serialNumber")
    val serialNumber: String,
    @SerializedName("timeZone")
    val timeZone: String
)
