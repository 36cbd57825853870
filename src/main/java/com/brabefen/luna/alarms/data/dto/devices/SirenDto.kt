/*
 * Holds one siren device as Gson reads it from JSON. Each property is bound to its JSON key by
 * @SerializedName, so Kotlin names can change but the annotation strings must match the payload.
 * The nested status object becomes a StatusDto.
 */
package com.brabefen.luna.alarms.data.dto.devices

import com.google.gson.annotations.SerializedName

data class SirenDto(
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
    @SerializedName("tamperEnabled")
    val tamperEnabled: Boolean?,
    @SerializedName("type")
    val type: String,
    @SerializedName("volume")
    val volume: String?,
    @SerializedName("strobeEnabled")
    val strobeEnabled: Boolean?,
    @SerializedName("comfortLedEnabled")
    val comfortLedEnabled: Boolean?,
    @SerializedName("entryExitToneEnabled")
    val entryExitToneEnabled: Boolean?
)
