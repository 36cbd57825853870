/*
 * Models a siren alarm device as a parcelable data class that passes its id, serial, name, type,
 * location, alarm id, area ids and status up to the AlarmDevice base constructor. Siren-only
 * settings (RF supervision, tamper, comfort LED, strobe, entry/exit tone and volume) stay on this
 * class. A companion factory builds a placeholder siren from just a serial number.
 */
package com.brabefen.luna.alarms.model

import android.os.Parcelable
import com.brabefen.luna.commons.model.AAEDeviceType
import kotlinx.parcelize.Parcelize

@Parcelize
data class Siren(
    val deviceName: String,
    val deviceId: String,
    val type: AAEDeviceType,
    val deviceSerial: String,
    val deviceLocation: String,
    val deviceAlarmId: String,
    val deviceAreaId: List<String>,
    val rfSupervisionEnabled: Boolean,
    val status: AlarmDeviceStatus,
    val tamperEnabled: Boolean?,
    val comfortLedEnabled: Boolean? = null,
    val strobeEnabled: Boolean? = null,
    val entryExitToneEnabled: Boolean? = null,
    val volume: AlarmDeviceVolume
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
         * Only the serial comes from the caller; the rest is an INTERNAL_SIREN named "Siren" with
         * empty ids and location, no areas, volume OFF and flags false, except
         * entryExitToneEnabled, which stays null.
         */
        fun default(serialNumber: String) = Siren(
            deviceName = "Siren",
            deviceId = "",
            deviceSerial = serialNumber,
            type = AAEDeviceType.INTERNAL_SIREN,
            deviceLocation = "",
            deviceAlarmId = "",
            deviceAreaId = emptyList(),
            rfSupervisionEnabled = false,
            status = AlarmDeviceStatus.default,
            volume = AlarmDeviceVolume.OFF,
            tamperEnabled = false,
            comfortLedEnabled = false,
            strobeEnabled = false,
            entryExitToneEnabled = null,
        )
    }
}
