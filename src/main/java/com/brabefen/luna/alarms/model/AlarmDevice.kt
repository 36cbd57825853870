/*
 * Models an alarm device as a sealed, Parcelable subclass of the Java device base, so every
 * concrete device can be passed where the base is expected. The ID, serial and name are held in
 * Kotlin properties with renamed JVM accessors. The base class's getters and setters are
 * overridden to read and write those properties. The device type is fixed at construction and
 * selects the icon. A companion holds one placeholder device built as a Siren.
 */
package com.brabefen.luna.alarms.model

import android.os.Parcelable
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.model.AAEDevice
import com.pelnetro.design.theme.Icons
import java.util.UUID
import kotlin.DeprecationLevel

sealed class AlarmDevice(
    ID: String,
    serial: String,
    name: String,
    deviceType: AAEDeviceType,
    var location: String,
    var alarmId: String,
    areaIds: List<String>?,
    val deviceStatus: AlarmDeviceStatus
): Parcelable, AAEDevice() {

    // AAEDevice is Java: its getters are overridden as functions below, and these properties keep
    // their JVM names apart from them.
    @get:JvmName("getAlarmDeviceID")
    @set:JvmName("setAlarmDeviceID")
    @set:Deprecated(
        message = "DO NOT call setter methods on this object. Instead cast to a specific " +
                "alarm device and use it's copy method to create a new immutable device",
        level = DeprecationLevel.ERROR
    )
    /**
     * Calling this setter from Kotlin is a compile error; setID below suppresses that error so it
     * can still fulfil the base class's setter.
     */
    var ID: String = ID

    @get:JvmName("getAlarmDeviceSerial")
    @set:JvmName("setAlarmDeviceSerial")
    var serial: String = serial

    @get:JvmName("getAlarmDeviceName")
    @set:JvmName("setAlarmDeviceName")
    var name: String = name

    override fun getID(): String = ID

    @Suppress("DEPRECATION_ERROR")
    override fun setID(id: String) {
        ID = id
    }

    override fun getName(): String = name

    override fun setName(name: String) {
        this.name = name
    }

    override fun getSerial(): String = serial

    override fun setSerial(serial: String) {
        this.serial = serial
    }

    /**
     * Captured once from the constructor, and getDeviceType always returns it.
     */
    private val alarmDeviceType: AAEDeviceType = deviceType

    override fun getDeviceType(): AAEDeviceType = alarmDeviceType

    /**
     * Only setAreaId can change this list after construction, and it stores the list exactly as
     * passed; null can come only from the constructor.
     */
    var areaIds: List<String>? = areaIds
        private set

    fun setAreaId(selectedAreId: List<String>) {
        areaIds = selectedAreId
    }

    val icon: Icons
        get() = when (deviceType) {
            AAEDeviceType.ALARM_HUB -> Icons.DEVICE_ALARM_HUB
            AAEDeviceType.KEYPAD -> Icons.KEYPAD
            AAEDeviceType.ALARM_KEYPAD -> Icons.DEVICE_ALARM_KEY_PAD
            AAEDeviceType.EXTERNAL_SIREN -> Icons.DEVICE_EXTERNAL_SIREN
            AAEDeviceType.INTERNAL_SIREN -> Icons.DEVICE_INTERNAL_SIREN
            AAEDeviceType.BUTTON -> Icons.DEVICE_BUTTON
            AAEDeviceType.KEYFOB -> Icons.DEVICE_KEY_FOB
            AAEDeviceType.BREAK_IN_SENSOR -> Icons.DEVICE_SHOCK_CONTACT
            AAEDeviceType.INDOOR_CONTACT -> Icons.DEVICE_EXTERNAL_CONTACT
            AAEDeviceType.OUTDOOR_CONTACT -> Icons.DEVICE_EXTERNAL_CONTACT
            AAEDeviceType.ALARM_PIR_INDOOR -> Icons.DEVICE_MOTION_SENSOR
            AAEDeviceType.ALARM_PIR_OUTDOOR -> Icons.DEVICE_MOTION_SENSOR
            AAEDeviceType.SMOKE_SENSOR -> Icons.DEVICE_SMOKE_DETECTOR
            else -> Icons.QUESTION_MARK_CIRCLE
        }

    companion object {
        /**
         * Created once when the companion is first loaded, so its two random UUIDs differ between
         * processes but stay the same within one. Its status copies only the default firmware
         * version, and every other field is false, 0 or UNKNOWN.
         */
        val empty: AlarmDevice = Siren(
            "Test Device",
            UUID.randomUUID().toString(),
            AAEDeviceType.ALARM_KEYPAD,
            "",
            "Default Location",
            UUID.randomUUID().toString(),
            emptyList(),
            true,
            AlarmDeviceStatus(
                AlarmDeviceStatus.default.firmwareVersion,
                false,
                false,
                false,
                false,
                false,
                false,
                0,
                AlarmDeviceStatus.ConnectionQuality.UNKNOWN
            ),
            true,
            null,
            null,
            volume = AlarmDeviceVolume.OFF
        )
    }

}
