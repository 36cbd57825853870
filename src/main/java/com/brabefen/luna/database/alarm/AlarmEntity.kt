/*
 * Maps one alarm hub's configuration to a Room table row keyed by alarmId. The secondary
 * constructor fills that row from an AlarmHub model, storing its chime, siren and trouble volumes
 * as enum constant names. Nested Status, AreaArmState, AreaAlarmState and Fault types describe the
 * hub's status with column annotations, but none of them is annotated as an entity in this file.
 */
package com.brabefen.luna.database.alarm

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brabefen.luna.alarms.model.AlarmHub

/**
 * With no tableName given, Room names the table after the class. Every column except alarmId is
 * nullable, so partially known hubs can still be stored.
 */
@Entity
data class AlarmEntity(
    @PrimaryKey @ColumnInfo val alarmId: String,
    @ColumnInfo val serial: String?,
    @ColumnInfo val location: String?,
    @ColumnInfo val areas: List<String>?,
    @ColumnInfo val chimeVolume: String?,
    @ColumnInfo val houseId: String?,
    @ColumnInfo val keyFobDisarmMode: String?,
    @ColumnInfo val keypadDisarmMode: String?,
    @ColumnInfo val pubsubChannel: String?,
    @ColumnInfo val rfJamDetection: Boolean?,
    @ColumnInfo val tamperEnabled: Boolean?,
    @ColumnInfo val rfKeypadQuickset: Boolean?,
    @ColumnInfo val cellEnabled: Boolean?,
    @ColumnInfo val daylightSavings: Boolean?,
    @ColumnInfo val rfSupervisoryEnabled: Boolean?,
    @ColumnInfo val rfSupervisoryTime: Int?,
    @ColumnInfo val sirenVolume: String?,
    @ColumnInfo val timeZone: String?,
    @ColumnInfo val troubleVolume: String?,
    @ColumnInfo val wifiSecurityProtocol: String?,
    @ColumnInfo val wifiSsid: String?,
    @ColumnInfo val whiteLedEnabled: Boolean?,
    @ColumnInfo val wifiEnabled: Boolean?
) {

    /**
     * Arguments are positional and must follow the primary constructor's parameter order. Volumes
     * are stored via .name, so renaming an enum constant changes the strings written to new rows.
     */
    constructor(alarmHub: AlarmHub) : this(
        alarmHub.ID,
        alarmHub.serial,
        alarmHub.location,
        alarmHub.areas,
        alarmHub.chimeVolume.name,
        alarmHub.houseId,
        alarmHub.keyFobDisarmMode,
        alarmHub.keypadDisarmMode,
        alarmHub.pubSubChannel,
        alarmHub.rfJamDetection,
        alarmHub.tamperEnabled,
        alarmHub.rfKeypadQuickset,
        alarmHub.cellEnabled,
        alarmHub.daylightSavings,
        alarmHub.rfSupervisoryEnabled,
        alarmHub.rfSupervisoryTime,
        alarmHub.sirenVolume.name,
        alarmHub.timeZone,
        alarmHub.troubleVolume.name,
        alarmHub.wifiSecurityProtocol,
        alarmHub.wifiSsid,
        alarmHub.whiteLedEnabled,
        alarmHub.wifiEnabled
    )

    /**
     * Pairs an area id with its arming state string, one entry per area in Status.areaArmState.
     */
    data class AreaArmState(
        @ColumnInfo val areaId: String?,
        @ColumnInfo val state: String?
    )

    /**
     * Pairs an area id with whether that area is currently in alarm.
     */
    data class AreaAlarmState(
        @ColumnInfo val areaId: String?,
        @ColumnInfo val inAlarm: Boolean?
    )

    /**
     * Battery condition levels, used by Status.batteryStatus.
     */
    enum class Fault {
        OK, LOW, FAULT, DISCONNECT
    }

    /**
     * Hub status snapshot whose nullable fields allow any value to be absent. Its change dates are
     * kept as raw strings rather than parsed.
     */
    data class Status(
        @ColumnInfo val batteryCharge: Int?,
        @ColumnInfo val batteryStatus: Fault?,
        @ColumnInfo val areaArmState: List<AreaArmState>?,
        @ColumnInfo val areaAlarmState: List<AreaAlarmState>?,
        @ColumnInfo val hubFirmwareVersion: String?,
        @ColumnInfo val ethernetStatus: String?,
        @ColumnInfo val wifiStatus: String?,
        @ColumnInfo val wifiSignalLevel: Int?,
        @ColumnInfo val cellularConnectionStatus: String?,
        @ColumnInfo val cellularSignalLevel: Int?,
        @ColumnInfo val testModeEnabled: Boolean?,
        @ColumnInfo val connected: Boolean?,
        @ColumnInfo val rfJamming: Boolean?,
        @ColumnInfo val lastBatteryStatusChangeDate: String?,
        @ColumnInfo val lastArmedStateChangeDate: String?,
        @ColumnInfo val lastAlarmStateChangeDate: String?,
        @ColumnInfo val firmwareUpdateInProgress: Boolean?
    )
}
