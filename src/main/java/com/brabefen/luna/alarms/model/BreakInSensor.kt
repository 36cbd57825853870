/*
 * Holds one break-in sensor's settings and status as a parcelable value that can also be handled
 * as an AlarmDevice and a SensorDevice. Its identity, location, area and status fields are passed
 * up to the AlarmDevice constructor. The configuration type is derived from the reed flag together
 * with sensitivity. The default factory builds a blank sensor for a given serial number.
 */
package com.brabefen.luna.alarms.model

import android.os.Parcelable
import com.brabefen.luna.alarms.devices.SensorConfigType
import com.brabefen.luna.commons.model.AAEDeviceType
import kotlinx.parcelize.Parcelize

@Parcelize
data class BreakInSensor(
    val deviceName: String,
    val deviceId: String,
    val type: AAEDeviceType,
    val deviceSerial: String,
    val deviceLocation: String,
    val deviceAlarmId: String,
    val deviceAreaId: List<String>,
    val chime: Int,
    val updatedAt: String,
    val exitZone: Boolean,
    val finalExitEnabled: Boolean,
    val followerEnabled: Boolean,
    val fullArmMode: ArmMode,
    val partArmMode: ArmMode,
    val reedEnabled: Boolean,
    val rfSupervisionEnabled: Boolean,
    val sensitivity: Int,
    val silentAlarmEnabled: Boolean,
    val status: AlarmDeviceStatus,
    val tamperEnabled: Boolean,
    val unsetArmMode: Boolean
) : AlarmDevice(deviceId, deviceSerial, deviceName, type, deviceLocation, deviceAlarmId, deviceAreaId, status), Parcelable, SensorDevice {
    /**
     * With reed on and sensitivity above zero (e.g. true and 4), the result is BreakInAndContact.
     * With reed on and sensitivity zero, it is ContactOnly. With reed off, it is BreakInOnly
     * whatever the sensitivity.
     */
    val configurationType: SensorConfigType
        get() = when {
            reedEnabled && sensitivity > NO_SENSITIVITY -> SensorConfigType.BreakInAndContact
            reedEnabled && sensitivity == NO_SENSITIVITY -> SensorConfigType.ContactOnly
            else -> SensorConfigType.BreakInOnly
        }

    /**
     * Depends on reedEnabled alone and ignores sensitivity.
     */
    val isBreakInSensorOnly: Boolean
        get() = !reedEnabled

    companion object {
        /**
         * This is the sensitivity value that configurationType compares against, and the default
         * factory starts from it.
         */
        const val NO_SENSITIVITY = 0
        const val DEFAULT_SENSITIVITY = 4

        /**
         * The reed is off and sensitivity is NO_SENSITIVITY, so the result reports BreakInOnly.
         * Ids, location and areas are empty, and both arm modes are OFF.
         */
        fun default(serialNumber: String): BreakInSensor {
            return BreakInSensor(
                deviceName = "Break-In Sensor",
                deviceId = "",
                type = AAEDeviceType.BREAK_IN_SENSOR,
                deviceSerial = serialNumber,
                deviceLocation = "",
                deviceAlarmId = "",
                deviceAreaId = emptyList(),
                chime = 0,
                updatedAt = "",
                exitZone = false,
                finalExitEnabled = false,
                followerEnabled = false,
                fullArmMode = ArmMode.OFF,
                partArmMode = ArmMode.OFF,
                reedEnabled = false,
                rfSupervisionEnabled = false,
                sensitivity = NO_SENSITIVITY,
                silentAlarmEnabled = false,
                status = AlarmDeviceStatus.default,
                tamperEnabled = false,
                unsetArmMode = false
            )
        }
    }
}
