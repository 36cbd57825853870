/*
 * Holds one alarm area's settings as an immutable Parcelable value: full-set and part-set entry
 * and exit delays with their sounds, confirmation sounds, arm state and member devices.
 */
package com.brabefen.luna.alarms.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * This object represents an Alarm Area with its delays, sounds, arm state and devices.
 */
@Parcelize
data class SecurityArea(
    val alarmId: String,
    val areaId: String,
    val hubFirmwareAreaId: AreaId,
    val name: String,
    val fullSetEntryDelay: Int,
    val partSetEntryDelay: Int,
    val fullSetExitDelay: Int,
    val partSetExitDelay: Int,
    val fullSetExitDelaySound: AlarmDeviceVolume,
    val partSetExitDelaySound: AlarmDeviceVolume,
    val fullSetEntryDelaySound: AlarmDeviceVolume,
    val partSetEntryDelaySound: AlarmDeviceVolume,
    val fullSetConfirmationSound: AlarmDeviceVolume,
    val partSetConfirmationSound: AlarmDeviceVolume,
    val unsetConfirmationSound: AlarmDeviceVolume,
    val armState: ArmState,
    val devices: List<AlarmAreaDevice>
) : Parcelable {
    /**
     * Devices carry just a type string and an id; they must be Parcelable so the devices list can
     * be parcelled with its area.
     */
    @Parcelize
    data class AlarmAreaDevice(val deviceType:String, val deviceId: String): Parcelable
}
