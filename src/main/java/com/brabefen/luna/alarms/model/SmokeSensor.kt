/*
 * Models a smoke sensor as a parcelable data class that passes its identity, location, alarm, area
 * and status properties up to the AlarmDevice base constructor, adding only rfSupervisionEnabled
 * of its own. A companion factory builds a placeholder sensor from a serial number alone.
 */
package com.brabefen.luna.alarms.model

import android.os.Parcelable
import com.brabefen.luna.commons.model.AAEDeviceType
import kotlinx.parcelize.Parcelize

@Parcelize
data class SmokeSensor(
    val deviceName: String,
    val deviceId: String,
    val deviceSerial: String,
    val type: AAEDeviceType,
    val deviceLocation: String,
    val deviceAlarmId: String,
    val deviceAreaId: List<String>,
    val rfSupervisionEnabled: Boolean,
    val status: AlarmDeviceStatus
) : AlarmDevice(
    ID = deviceId,
    serial = deviceSerial,
    name = deviceName,
    deviceType = type,
    location = deviceLocation,
    alarmId = deviceAlarmId,
    areaIds = deviceAreaId,
    deviceStatus = status
), Parcelable {

    companion object {
        /**
         * Only the serial comes from the caller; the result is a SMOKE_SENSOR named "Smoke Sensor"
         * with empty ids and location, no areas, RF supervision off and AlarmDeviceStatus.default.
         */
        fun default(serialNumber: String) = SmokeSensor(
            deviceName = "Smoke Sensor",
            deviceId = "",
            deviceSerial = serialNumber,
            type = AAEDeviceType.SMOKE_SENSOR,
            deviceLocation = "",
            deviceAlarmId = "",
            deviceAreaId = emptyList(),
            rfSupervisionEnabled = false,
            status = AlarmDeviceStatus.default
        )
    }
}
