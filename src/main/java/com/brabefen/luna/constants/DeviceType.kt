package com.brabefen.luna.constants

import com.brabefen.luna.model.capability.CapabilitiesInput

/**
 * The device models whose setup, settings or calibration differ from a plain lock's, known by the
 * prefix of their serial number ([DeviceCode]) or by their universal device id.
 */
enum class DeviceType(private val deviceCode: DeviceCode, private val universalDeviceId: UniversalDeviceId) {
    SAHARA(DeviceCode.SAHARA, UniversalDeviceId.SAHARA),
    KALAHARI(DeviceCode.KALAHARI, UniversalDeviceId.KALAHARI),
    TERRAFORMA(DeviceCode.TERRAFORMA, UniversalDeviceId.TERRAFORMA),
    ALLEGRO(DeviceCode.ALLEGRO, UniversalDeviceId.ALLEGRO),
    FORTE(DeviceCode.FORTE, UniversalDeviceId.FORTE),
    DOOR_POSITION_SENSOR(DeviceCode.DOOR_POSITION_SENSOR, UniversalDeviceId.RABJERG);

    companion object {

        /**
         * The model of a serial number; null for a null serial or one of no model listed here.
         */
        fun fromSerialNumber(serialNumber: String?): DeviceType? =
            serialNumber?.let { serial -> entries.firstOrNull { serial.startsWith(it.deviceCode.value) } }

        /**
         * By the serial number when it names a model, else by the universal device id (a device
         * picked from the list has no serial number yet).
         */
        fun fromCapabilitiesInput(capabilitiesInput: CapabilitiesInput): DeviceType? =
            fromSerialNumber(capabilitiesInput.serialNumber)
                ?: entries.firstOrNull { it.universalDeviceId.value == capabilitiesInput.universalDeviceID }
    }
}
