/*
 * Holds one button device that Gson reads from JSON. Each @SerializedName gives the JSON key for
 * its property, so "_id" fills id and "areaIDs" fills deviceAreaId.
 */
package com.brabefen.luna.alarms.data.dto.devices

import com.google.gson.annotations.SerializedName

/**
 * A nullable type marks a key that may be absent or null. Gson sets fields without running this
 * constructor, so a missing key leaves even a non-null property null.
 */
data class ButtonDto(
    @SerializedName("name")
    val name: String,
    @SerializedName("_id")
    val id: String,
    @SerializedName("updatedAt")
    val updatedAt: String?,
    @SerializedName("alarmID")
    val alarmId: String,
    @SerializedName("areaIDs")
    val deviceAreaId: List<String>?,
    @SerializedName("chime")
    val chime: Int?,
    @SerializedName("location")
    val location: String,
    @SerializedName("panicAlarmEnabled")
    val panicAlarmEnabled: Boolean?,
    @SerializedName("rfSupervisionEnabled")
    val rfSupervisionEnabled: Boolean,
    @SerializedName("serialNumber")
    val serialNumber: String,
    @SerializedName("silentAlarmEnabled")
    val silentAlarmEnabled: Boolean?,
    @SerializedName("status")
    val status: StatusDto?,
    @SerializedName("tamperEnabled")
    val tamperEnabled: Boolean?,
    @SerializedName("timeForActivation")
    val timeForActivation: Int?,
    @SerializedName("type")
    val type: String
)
