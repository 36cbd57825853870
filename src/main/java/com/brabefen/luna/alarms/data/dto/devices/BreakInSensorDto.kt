/*
 * Holds one break-in sensor record as Gson reads it from JSON, with each property bound to its
 * JSON key by SerializedName, so Kotlin names can differ from the keys, as id for "_id" and the
 * singular areaId for the list key "areaIDs".
 */
package com.brabefen.luna.alarms.data.dto.devices

import com.google.gson.annotations.SerializedName

/**
 * Nullable properties, such as updatedAt, partArmMode and status, can hold null when their key is
 * absent or null in the JSON; chime and sensitivity are read as plain integers.
 */
data class BreakInSensorDto(
    @SerializedName("name")
    val name: String,
    @SerializedName("_id")
    val id: String,
    @SerializedName("updatedAt")
    val updatedAt: String?,
    @SerializedName("alarmID")
    val alarmId: String,
    @SerializedName("areaIDs")
    val areaId: List<String>?,
    @SerializedName("chime")
    val chime: Int,
    @SerializedName("exitZone")
    val exitZone: Boolean,
    @SerializedName("finalExitEnabled")
    val finalExitEnabled: Boolean,
    @SerializedName("followerEnabled")
    val followerEnabled: Boolean,
    @SerializedName("fullArmMode")
    val fullArmMode: String,
    @SerializedName("location")
    val location: String,
    @SerializedName("partArmMode")
    val partArmMode: String?,
    @SerializedName("reedEnabled")
    val reedEnabled: Boolean?,
    @SerializedName("rfSupervisionEnabled")
    val rfSupervisionEnabled: Boolean,
    @SerializedName("sensitivity")
    val sensitivity: Int,
    @SerializedName("serialNumber")
    val serialNumber: String,
    @SerializedName("silentAlarmEnabled")
    val silentAlarmEnabled: Boolean?,
    @SerializedName("status")
    val status: StatusDto?,
    @SerializedName("tamperEnabled")
    val tamperEnabled: Boolean?,
    @SerializedName("type")
    val type: String,
    @SerializedName("unsetArmMode")
    val unsetArmMode: Boolean?
)
