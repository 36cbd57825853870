/*
 * Describes an alarm hub as Gson reads it from JSON. The outer class holds the hub's settings and
 * identifiers, and its nested status object holds live readings. That status carries two per-area
 * lists, one for alarm state and one for arm state. Every property has a SerializedName, so its
 * JSON key stays fixed even if the Kotlin name changes; editing an annotation string changes which
 * key is read and written.
 */
package com.brabefen.luna.alarms.data.dto.devices

import com.brabefen.luna.alarms.model.ArmStateRequest
import com.google.gson.annotations.SerializedName

/**
 * Gson fills properties by reflection without checking Kotlin nullability, so serial, alarmId and
 * houseId are declared non-null yet can hold null when the JSON omits them. The connected property
 * here is separate from the connected inside the status object, and the two are read
 * independently.
 */
data class AlarmHubDto(
    @SerializedName("serialNumber")
    val serial: String,
    @SerializedName("alarmID")
    val alarmId: String,
    @SerializedName("location")
    val location: String?,
    @SerializedName("areaIDs")
    val areas: List<String>?,
    @SerializedName("chimeVolume")
    val chimeVolume: String?,
    @SerializedName("houseID")
    val houseId: String,
    @SerializedName("keyfobDisarmMode")
    val keyfobDisarmMode: String?,
    @SerializedName("keypadDisarmMode")
    val keypadDisarmMode: String?,
    @SerializedName("pubsubChannel")
    val pubsubChannel: String?,
    @SerializedName("rfJamDetection")
    val rfJamDetection: Boolean?,
    @SerializedName("tamperEnabled")
    val tamperEnabled: Boolean?,
    @SerializedName("rfKeypadQuickset")
    val rfKeypadQuickset: Boolean?,
    @SerializedName("forceArm")
    val forceArm: Boolean?,
    @SerializedName("cellEnabled")
    val cellEnabled: Boolean?,
    @SerializedName("daylightSavings")
    val daylightSavings: Boolean?,
    @SerializedName("rfSupervisoryEnabled")
    val rfSupervisoryEnabled: Boolean?,
    @SerializedName("rfSupervisoryTime")
    val rfSupervisoryTime: Int?,
    @SerializedName("sirenVolume")
    val sirenVolume: String?,
    @SerializedName("status")
    val alarmStatus: AlarmStatus?,
    @SerializedName("timeZone")
    val timeZone: String?,
    @SerializedName("troubleVolume")
    val troubleVolume: String?,
    @SerializedName("wifiSecurityProtocol")
    val wifiSecurityProtocol: String?,
    @SerializedName("wifiSsid")
    val wifiSsid: String?,
    @SerializedName("wifiPassword")
    val wifiPassword: Boolean?,
    @SerializedName("whiteLEDEnabled")
    val whiteLedEnabled: Boolean?,
    @SerializedName("connected")
    val connected: Boolean?,
    @SerializedName("wifiEnabled")
    val wifiEnabled: Boolean?,
    @SerializedName("updatedAt")
    val updatedAt: String?,
) {
    // Live readings for the hub. updatedAt is the only non-null property here and has the same
    // Gson caveat as the outer identifiers. Dates arrive as raw strings and signal and battery
    // levels as plain integers, with no parsing or range check in this class.
    data class AlarmStatus(
        @SerializedName("name")
        val name: String?,
        @SerializedName("id")
        val id: String?,
        @SerializedName("areaAlarmState")
        val areaAlarmState: List<AreaAlarmState>?,
        @SerializedName("areaArmState")
        val areaArmState: List<AreaArmState>?,
        @SerializedName("cellularConnectionStatus")
        val cellularConnectionStatus: String?,
        @SerializedName("cellularSignalLevel")
        val cellularSignalLevel: Int?,
        @SerializedName("ethernetStatus")
        val ethernetStatus: String?,
        @SerializedName("hubFirmwareVersion")
        val hubFirmwareVersion: String?,
        @SerializedName("wifiSignalLevel")
        val wifiSignalLevel: Int?,
        @SerializedName("wifiStatus")
        val wifiStatus: String?,
        @SerializedName("connected")
        val connected: Boolean?,
        @SerializedName("rfJamming")
        val rfJamming: Boolean?,
        @SerializedName("testModeEnabled")
        val testModeEnabled: Boolean?,
        @SerializedName("batteryCharge")
        val batteryCharge: Int?,
        @SerializedName("batteryStatus")
        val batteryStatus: String?,
        @SerializedName("lastBatteryStatusChangeDate")
        val lastBatteryStatusChangeDate: String?,
        @SerializedName("lastArmedStateChangeDate")
        val lastArmedStateChangeDate: String?,
        @SerializedName("lastAlarmStateChangeDate")
        val lastAlarmStateChangeDate: String?,
        @SerializedName("firmwareUpdateInProgress")
        val firmwareUpdateInProgress: Boolean?,
        @SerializedName("updatedAt")
        val updatedAt: String,
    )

    // One entry per area, matched by areaId. inAlarm is a non-null Boolean backed by a primitive
    // field, so a missing key reads as false rather than null.
    data class AreaAlarmState(
        @SerializedName("areaID")
        val areaId: String,
        @SerializedName("inAlarm")
        val inAlarm: Boolean,
        @SerializedName("reason")
        val reason: String?,
    )

    // Arm state per area. state stays a raw string, while targetArmState is deserialized into the
    // model's ArmStateRequest, so this DTO follows that class's field layout. startTime and
    // exitTime stay null when absent.
    data class AreaArmState(
        @SerializedName("areaID")
        val areaId: String,
        @SerializedName("state")
        val state: String,
        @SerializedName("startTime")
        val startTime: Long?,
        @SerializedName("exitTime")
        val exitTime: Long?,
        @SerializedName("targetArmState")
        val targetArmState: ArmStateRequest?,
    )
}
