/*
 * Holds one PIR alarm device as Gson reads it from JSON. It carries arm modes, chime, sensitivity
 * and several enable flags beside the same name, id, alarm, area, location and serial fields a key
 * fob has. The nested status object maps to StatusDto.
 */
package com.brabefen.luna.alarms.data.dto.devices

import com.google.gson.annotations.SerializedName

/**
 * Properties typed nullable, such as partArmMode, sensitivity, silentAlarmEnabled and
 * unsetArmMode, may be null. chime is read as an Int, fullArmMode and partArmMode as strings, and
 * unsetArmMode as a Boolean.
 */
data class PirAlarmDeviceDto(
    @SerializedName("name") val name: String,
    @SerializedName("_id") val id: String,
    @SerializedName("alarmID") val alarmId: String,
    @SerializedName("areaIDs") val areaId: List<String>?,
    @SerializedName("chime") val chime: Int,
    @SerializedName("finalExitEnabled") val finalExitEnabled: Boolean,
    @SerializedName("followerEnabled") val followerEnabled: Boolean,
    @SerializedName("fullArmMode") val fullArmMode: String,
    @SerializedName("location") val location: String,
    @SerializedName("partArmMode") val partArmMode: String?,
    @SerializedName("rfSupervisionEnabled") val rfSupervisionEnabled: Boolean,
    @SerializedName("sensitivity") val sensitivity: String?,
    @SerializedName("serialNumber") val serialNumber: String,
    @SerializedName("silentAlarmEnabled") val silentAlarmEnabled: Boolean?,
    @SerializedName("status") val status: StatusDto?,
    @SerializedName("tamperEnabled") val tamperEnabled: Boolean?,
    @SerializedName("type") val type: String,
    @SerializedName("unsetArmMode") val unsetArmMode: Boolean?
)
