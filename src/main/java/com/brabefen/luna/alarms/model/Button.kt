/*
 * Describes a button alarm device that can be passed in a Parcel. The constructor forwards the
 * shared device fields to the AlarmDevice base under the base's own names. Chime, panic, silent
 * alarm, tamper, supervision and activation time stay as Button's own properties.
 */
package com.brabefen.luna.alarms.model

import android.os.Parcelable
import com.brabefen.luna.commons.model.AAEDeviceType
import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the Parcel code from the constructor properties only. The base fields are
 * restored on unparcelling because they are passed from those same values.
 */
@Parcelize
data class Button(
    val deviceName: String,
    val deviceId: String,
    val deviceSerial: String,
    val type: AAEDeviceType,
    val deviceLocation: String,
    val deviceAlarmId: String,
    val deviceAreaId: List<String>,
    val chime: Int,
    val updatedAt: String,
    val panicAlarmEnabled: Boolean,
    val rfSupervisionEnabled: Boolean,
    val silentAlarmEnabled: Boolean,
    val status: AlarmDeviceStatus,
    val tamperEnabled: Boolean,
    val timeForActivation: Int,
) : AlarmDevice(
    name = deviceName,
    ID = deviceId,
    deviceType = type,
    location = deviceLocation,
    alarmId = deviceAlarmId,
    areaIds = deviceAreaId,
    deviceStatus = status,
    serial = deviceSerial
), Parcelable {

    companion object {

        /**
         * Button with the given serial number and default values
         * for all other fields.
         */
        fun default(serialNumber: String): Button {
            // Only the serial comes from the caller. The type is fixed to BUTTON, every flag is
            // false and chime and activation time are zero.
            return Button(
                deviceName = "Button",
                deviceId = "",
                deviceSerial = serialNumber,
                type = AAEDeviceType.BUTTON,
                deviceLocation = "",
                deviceAlarmId = "",
                deviceAreaId = emptyList(),
                chime = 0,
                updatedAt = "",
                panicAlarmEnabled = false,
                rfSupervisionEnabled = false,
                silentAlarmEnabled = false,
                status = AlarmDeviceStatus.default,
                tamperEnabled = false,
                timeForActivation = 0,

                )
        }
    }
}
