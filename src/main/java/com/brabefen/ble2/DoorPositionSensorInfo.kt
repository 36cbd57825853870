/*
 * Describes a door position sensor as a kind of LockInfo. It reports the DoorPositionSensor
 * peripheral type and uses its serial number as its peripheral id. An instance is built either
 * from backend JSON or from a bare serial number. The firmware version property is an alias for
 * the inherited Bluetooth firmware field and logs each change.
 */
package com.brabefen.ble2

import org.json.JSONObject
import org.slf4j.LoggerFactory
import java.util.Locale

class DoorPositionSensorInfo : LockInfo {

    override fun getPeripheralType(): PeripheralInfo.PeripheralType = PeripheralInfo.PeripheralType.DoorPositionSensor
    override fun getPeripheralId(): String = serialNumber

    /**
     * Constructor used to initialize a [DoorPositionSensorInfo] object from the data in a JSONObject.
     *
     * @param json the [JSONObject] to use to initialize the object
     */
    constructor(json: JSONObject) : super(json) {
        // Serial numbers from JSON are uppercased with the default locale, and a missing
        // "serialNumber" throws. The firmware version is read with optString, so a missing
        // "chip2FirmwareVersion" does not throw.
        this.serialNumber = json.getString("serialNumber").toUpperCase(Locale.getDefault())
        this.bluetoothFirmwareVersion = json.optString("chip2FirmwareVersion")
    }

    constructor(serialNumber: String) : super(serialNumber) {
        // This path stores the serial exactly as given, without the uppercasing done on the JSON
        // path.
        this.serialNumber = serialNumber
    }

    /**
     * Has no storage of its own: reads and writes go straight to bluetoothFirmwareVersion, and
     * each set is logged with the serial number.
     */
    var firmwareVersion: String?
        get() = bluetoothFirmwareVersion
        set(firmwareVersion) {
            bluetoothFirmwareVersion = firmwareVersion
            logger.info("DoorPositionSensor {} is running firmware version {}", this.serialNumber, this.bluetoothFirmwareVersion)
        }

    companion object {
        private val logger = LoggerFactory.getLogger(DoorPositionSensorInfo::class.java)
    }
}
