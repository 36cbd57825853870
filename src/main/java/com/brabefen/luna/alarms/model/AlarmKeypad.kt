package com.brabefen.luna.alarms.model

import android.os.Parcelable
import com.brabefen.luna.commons.model.AAEDeviceType
import kotlinx.parcelize.Parcelize

/**
 * The parent's arguments are positional and in a different order from the properties above, so
 * keep them aligned with AlarmDevice's parameters.
 */
@Parcelize
data class AlarmKeypad(
    val type: AAEDeviceType,
    val deviceName: String,
    val deviceSerial: String,
    val deviceId: String,
    val deviceAlarmId: String,
    val deviceLocation: String,
    val status: AlarmDeviceStatus,
    val tamperEnabled: Boolean,
    val rfSupervisionEnabled: Boolean,
    val proximityWakeupEnabled: Boolean,
) : AlarmDevice(
    deviceId,
    deviceSerial,
    deviceName,
    type,
    deviceLocation,
    deviceAlarmId,
    null,
    status
), Parcelable {

    companion object {
        /**
         * Builds a keypad known only by its serial, with empty IDs and location, the default
         * status and every option off.
         */
        fun default_(serialNumber: String) = AlarmKeypad(
            AAEDeviceType.ALARM_KEYPAD,
            "ALARM_KEYPAD",
            serialNumber,
            "",
            "",
            "",
            AlarmDeviceStatus.default,
            false,
            false,
            false
        )

    }
}
