/*
 * Holds one door contact device that Gson reads from JSON. It shares most keys with ButtonDto and
 * adds arm-mode, follower and final-exit settings; here "areaIDs" is read into areaId.
 */
package com.brabefen.luna.alarms.data.dto.devices

import com.google.gson.annotations.SerializedName

/**
 * fullArmMode and partArmMode hold strings, but unsetArmMode holds a Boolean. All three are
 * nullable, so each one is null when its JSON key is absent or null.
 */
data class DoorContactDto(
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
    val chime: Int?,
    @SerializedName("finalExitEnabled")
    val finalExitEnabled: Boolean?,
    @SerializedName("followerEnabled")
    val followerEnabled: Boolean?,
    @SerializedName("fullArmMode")
    val fullArmMode: String?,
    @SerializedName("location")
    val location: String,
    @SerializedName("partArmMode")
    val partArmMode: String?,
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
    @SerializedName("type")
    val type: String,
    @SerializedName("unsetArmMode")
    val unsetArmMode: Boolean?
)
