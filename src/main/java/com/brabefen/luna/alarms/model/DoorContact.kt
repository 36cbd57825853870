/*
 * Holds one door contact's settings as an immutable Parcelable value and supplies a placeholder
 * built from just a serial number. Eight of its own fields are also passed to the AlarmDevice
 * constructor under the base names, so base and subclass see the same id, serial, name, type,
 * location, alarm, areas and status.
 */
package com.brabefen.luna.alarms.model

import android.os.Parcelable
import com.brabefen.luna.commons.model.AAEDeviceType
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel code from the primary constructor parameters only, so any field
 * that must survive a Parcel round trip has to stay in this list.
 */
@Parcelize
data class DoorContact(
    val deviceName: String,
    val deviceId: String,
    val type: AAEDeviceType,
    val deviceSerial: String,
    val deviceLocation: String,
    val deviceAlarmId: String,
    val deviceAreaId: List<String>,
    val chime: Int,
    val updatedAt: String,
    val finalExitEnabled: Boolean,
    val followerEnabled: Boolean,
    val fullArmMode: ArmMode,
    val partArmMode: ArmMode,
    val rfSupervisionEnabled: Boolean,
    val silentAlarmEnabled: Boolean,
    val status: AlarmDeviceStatus,
    val tamperEnabled: Boolean,
    val unsetArmMode: Boolean
) : AlarmDevice(
    ID = deviceId,
    serial = deviceSerial,
    name = deviceName,
    deviceType = type,
    location = deviceLocation,
    alarmId = deviceAlarmId,
    areaIds = deviceAreaId,
    deviceStatus = status,
), Parcelable, SensorDevice {
    companion object {
        /**
         * Only the serial is taken from the caller: ids, location and updatedAt are empty strings,
         * the area list is empty, chime is 0, every flag is false and both arm modes are OFF.
         */
        fun default(serialNumber: String) = DoorContact(
            deviceName = "Door Contact",
            deviceId = "",
            type = AAEDeviceType.INDOOR_CONTACT,
            deviceSerial = serialNumber,
            deviceLocation = "",
            deviceAlarmId = "",
            deviceAreaId = listOf(),
            chime = 0,
            updatedAt = "",
            finalExitEnabled = false,
            followerEnabled = false,
            fullArmMode = ArmMode.OFF,
            partArmMode = ArmMode.OFF,
            rfSupervisionEnabled = false,
            silentAlarmEnabled = false,
            status = AlarmDeviceStatus.default,
            tamperEnabled = false,
            unsetArmMode = false,
        )
    }
}
