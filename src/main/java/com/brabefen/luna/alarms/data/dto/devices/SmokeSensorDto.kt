/*
 * Holds one smoke sensor as Gson reads it from JSON. It shares the siren's identity, area and
 * status keys but has none of the siren's sound or light settings.
 */
package com.brabefen.luna.alarms.data.dto.devices

import com.google.gson.annotations.SerializedName

data class SmokeSensorDto(
    @SerializedName("name")
    val name: String,
    @SerializedName("_id")
    val id: String,
    @SerializedName("alarmID")
    val alarmId: String,
    @SerializedName("areaIDs")
    val areaId: List<String>?,
    @SerializedName("location")
    val location: String,
    @SerializedName("rfSupervisionEnabled")
    val rfSupervisionEnabled: Boolean,
    @SerializedName("serialNumber")
    val serialNumber: String,
    @SerializedName("status")
    val status: StatusDto?,
    @SerializedName("type")
    val type: String
)
