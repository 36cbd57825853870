/*
 * Holds one key fob's settings as an immutable Parcelable value and supplies a placeholder built
 * from a serial number. Unlike DoorContact it does not implement SensorDevice, and its own extra
 * fields are userId and stickToAllAreas.
 */
package com.brabefen.luna.alarms.model

import android.os.Parcelable
import com.brabefen.luna.commons.model.AAEDeviceType
import kotlinx.parcelize.Parcelize

@Parcelize
data class KeyFob(
    val deviceName: String,
    val deviceId: String,
    val type: AAEDeviceType,
    val deviceSerial: String,
    val deviceLocation: String,
    val deviceAlarmId: String,
    val deviceAreaId: List<String>,
    val status: AlarmDeviceStatus,
    val userId: String?,
    val stickToAllAreas: Boolean,
) : AlarmDevice(
    ID = deviceId,
    serial = deviceSerial,
    name = deviceName,
    deviceType = type,
    location = deviceLocation,
    alarmId = deviceAlarmId,
    areaIds = deviceAreaId,
    deviceStatus = status,
), Parcelable {
    companion object {
        /**
         * The placeholder has type KEYFOB, a null userId, empty id strings, no areas,
         * stickToAllAreas false and the default status.
         */
        fun default(serialNumber: String) = KeyFob(
            deviceName = "KeyFob",
            deviceId = "",
            type = AAEDeviceType.KEYFOB,
            deviceSerial = serialNumber,
            deviceLocation = "",
            deviceAlarmId = "",
            deviceAreaId = listOf(),
            status = AlarmDeviceStatus.default,
            userId = null,
            stickToAllAreas = false,
        )
    }
}
