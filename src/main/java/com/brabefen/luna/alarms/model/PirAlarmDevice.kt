/*
 * Models an indoor motion sensor as an alarm device. The constructor passes its own
 * device-prefixed values up to the AlarmDevice base as the shared name, id, type, serial,
 * location, alarm, area and status fields. The other fields hold settings for this sensor alone,
 * such as arm modes, chime and sensitivity. A companion factory builds a blank instance from only
 * a serial number.
 */
package com.brabefen.luna.alarms.model

import android.os.Parcelable

import com.brabefen.luna.commons.model.AAEDeviceType

import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the primary constructor properties, so any property
 * added there is also written to and read from the parcel.
 */
@Parcelize
data class PirAlarmDevice(
    val deviceName: String,
    val deviceId: String,
    val type: AAEDeviceType,
    val deviceSerial: String,
    val deviceLocation: String,
    val deviceAlarmId: String,
    val deviceAreaId: List<String>,
    val status: AlarmDeviceStatus,
    val tamperEnabled: Boolean,
    val rfSupervisionEnabled: Boolean,
    val unsetArmMode: Boolean,
    val partArmMode: ArmMode,
    val fullArmMode: ArmMode,
    val finalExitEnabled: Boolean,
    val chime: Int,
    val silentAlarmEnabled: Boolean,
    val followerEnabled: Boolean,
    val sensitivity: Sensitivity
) : AlarmDevice(
    name = deviceName,
    ID = deviceId,
    deviceType = type,
    serial = deviceSerial,
    location = deviceLocation,
    alarmId = deviceAlarmId,
    areaIds = deviceAreaId,
    deviceStatus = status
), Parcelable, SensorDevice {

    /**
     * Enum ordinals follow declaration order (LOW=0, MID=1, HIGH=2), so comparisons between levels
     * rank them from low to high.
     */
    enum class Sensitivity {
        LOW, MID, HIGH
    }

    companion object {
        /**
         * Each call returns a new placeholder whose ids, location and areas are empty, whose flags
         * are all false, with both arm modes OFF, chime 0 and sensitivity LOW.
         */
        fun default(serialNumber: String) = PirAlarmDevice(
            deviceName = "Motion Sensor",
            deviceId = "",
            type = AAEDeviceType.ALARM_PIR_INDOOR,
            deviceSerial = serialNumber,
            deviceLocation = "",
            deviceAlarmId = "",
            deviceAreaId = listOf(),
            status = AlarmDeviceStatus.default,
            tamperEnabled = false,
            rfSupervisionEnabled = false,
            unsetArmMode = false,
            partArmMode = ArmMode.OFF,
            fullArmMode = ArmMode.OFF,
            finalExitEnabled = false,
            chime = 0,
            silentAlarmEnabled = false,
            followerEnabled = false,
            sensitivity = Sensitivity.LOW
        )
    }
}
