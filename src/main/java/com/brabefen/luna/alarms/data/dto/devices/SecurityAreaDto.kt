/*
 * Holds one alarm security area as parsed from JSON by Gson, with @SerializedName mapping keys
 * such as "_id" and "fullsetEntryDelay" onto Kotlin property names. It carries full-set and
 * part-set entry and exit delays and sounds, confirmation sounds, an arm state and the area's
 * devices.
 */
package com.brabefen.luna.alarms.data.dto.devices

import com.brabefen.luna.alarms.model.AreaId
import com.google.gson.annotations.SerializedName

/**
 * Only alarmId, areaId, hubFirmwareAreaId and name have non-null types, so callers must handle
 * null for every delay, sound, arm state and device list.
 */
data class SecurityAreaDto(
    @SerializedName("alarmID")
    val alarmId: String,
    @SerializedName("_id")
    val areaId: String,
    @SerializedName("hubFirmwareAreaID")
    val hubFirmwareAreaId: AreaId,
    @SerializedName("name")
    val name: String,
    @SerializedName("fullsetEntryDelay")
    val fullSetEntryDelay: Int?,
    @SerializedName("partsetEntryDelay")
    val partSetEntryDelay: Int?,
    @SerializedName("fullsetExitDelay")
    val fullSetExitDelay: Int?,
    @SerializedName("partsetExitDelay")
    val partSetExitDelay: Int?,
    @SerializedName("fullsetExitDelaySound")
    val fullSetExitDelaySound: String?,
    @SerializedName("partsetExitDelaySound")
    val partSetExitDelaySound: String?,
    @SerializedName("fullsetEntryDelaySound")
    val fullSetEntryDelaySound: String?,
    @SerializedName("partsetEntryDelaySound")
    val partSetEntryDelaySound: String?,
    @SerializedName("fullsetConfirmationSound")
    val fullSetConfirmationSound: String?,
    @SerializedName("partsetConfirmationSound")
    val partSetConfirmationSound: String?,
    @SerializedName("unsetConfirmationSound")
    val unsetConfirmationSound: String?,
    @SerializedName("armState")
    val armState: String?,
    @SerializedName("devices")
    val devices: List<AlarmAreaDevice>?
) {

    /**
     * One entry in the area's device list, holding a type string and the device's "_id" value.
     */
    data class AlarmAreaDevice(
        @SerializedName("type")
        val alarmDeviceType: String,
        @SerializedName("_id")
        val id: String
    )

}
