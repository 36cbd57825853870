/*
 * Holds one alarm keypad record as Gson reads it from JSON, with each property bound to its JSON
 * key by SerializedName.
 */
package com.brabefen.luna.alarms.data.dto.devices

import com.google.gson.annotations.SerializedName

/**
 * Kotlin names can differ from the keys, as id for "_id" and alarmId for "alarmID"; status shares
 * the StatusDto type with BreakInSensorDto.
 */
data class AlarmKeypadDto(
    @SerializedName("name")
    val name: String,
    @SerializedName("_id")
    val id: String,
    @SerializedName("alarmID")
    val alarmId: String,
    @SerializedName("location")
    val location: String,
    @SerializedName("proximityWakeupEnabled")
    val proximityWakeupEnabled: Boolean?,
    @SerializedName("rfSupervisionEnabled")
    val rfSupervisionEnabled: Boolean,
    @SerializedName("serialNumber")
    val serialNumber: String,
    @SerializedName("status")
    val status: StatusDto?,
    @SerializedName("tamperEnabled")
    val tamperEnabled: Boolean?,
    @SerializedName("type")
    val type: String
)
