/*
 * Holds one key fob device as Gson reads it from JSON, with each property bound to the key named
 * in its SerializedName annotation.
 */
package com.brabefen.luna.alarms.data.dto.devices

import com.google.gson.annotations.SerializedName

/**
 * The JSON key areaIDs fills deviceAreaId as a list of ids. Properties typed nullable, such as
 * status, userId and stickToAllAreas, may be null.
 */
data class KeyFobDto(
    @SerializedName("name") val name: String,
    @SerializedName("_id") val id: String,
    @SerializedName("alarmID") val alarmId: String,
    @SerializedName("areaIDs") val deviceAreaId: List<String>?,
    @SerializedName("location") val location: String,
    @SerializedName("serialNumber") val serialNumber: String,
    @SerializedName("status") val status: StatusDto?,
    @SerializedName("type") val type: String,
    @SerializedName("userID") val userId: String?,
    @SerializedName("stickToAllAreas") val stickToAllAreas: Boolean?
)
