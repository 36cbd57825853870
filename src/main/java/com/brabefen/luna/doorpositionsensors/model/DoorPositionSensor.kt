/*
 * Parcelable model of a door position sensor that is also a DoorPositionSensorDevice with a fixed
 * type and name, passing its deviceID and serialNumber up as id and serial. Three companion
 * builders create it from a raw JSON object, a typed response, or intermediary data. The JSON keys
 * they read are kept as shared constants. Each source has its own defaults: JSON fills gaps, the
 * response only defaults the firmware version, and the intermediary data is copied unchanged.
 */
package com.brabefen.luna.doorpositionsensors.model

import android.os.Parcelable
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.model.intermediary.DoorPositionSensorData
import com.google.gson.JsonObject
import kotlinx.parcelize.Parcelize

@Parcelize
data class DoorPositionSensor(
    val deviceID: String,
    val serialNumber: String,
    val lockID: String,
    val houseID: String,
    val location: String,
    val currentFirmwareVersion: String,
    val batteryLevel: String
) : DoorPositionSensorDevice(
    type = AAEDeviceType.DOOR_POSITION_SENSOR,
    name = "DOOR_POSITION_SENSOR",
    id = deviceID,
    serial = serialNumber
), Parcelable {

    companion object {
        /**
         * Maps the JSON "_id" key to deviceID.
         */
        const val ID = "_id"
        const val SERIAL_NUMBER = "serialNumber"
        const val LOCK_ID = "lockID"
        const val HOUSE_ID = "houseID"
        const val LOCATION = "location"
        const val SETTINGS = "settings"
        const val CURRENT_FIRMWARE_VERSION = "currentFirmwareVersion"
        /**
         * The battery value is read from the "batteryRaw" key but stored as text in batteryLevel.
         */
        const val BATTERY_RAW = "batteryRaw"

        /**
         * A missing key gives "" for the string fields. A missing or JSON-null firmware version
         * gives "0.0", and a missing battery gives "-1". The battery is taken from the element's
         * JSON text, so a number 87 gives "87".
         */
        fun fromJson(json: JsonObject): DoorPositionSensor =
            DoorPositionSensor(
                deviceID = json[ID]?.asString ?: "",
                serialNumber = json[SERIAL_NUMBER]?.asString ?: "",
                lockID = json[LOCK_ID]?.asString ?: "",
                houseID = json[HOUSE_ID]?.asString ?: "",
                location = json[LOCATION]?.asString ?: "",
                currentFirmwareVersion = json[CURRENT_FIRMWARE_VERSION]?.takeUnless { it.isJsonNull }?.asString ?: "0.0",
                batteryLevel = json[BATTERY_RAW]?.toString() ?: "-1"
            )

        /**
         * Only the firmware version has a fallback here ("0.0" when null). batteryRaw is turned
         * into text with toString.
         */
        fun fromResponse(response: DoorPositionSensorResponse): DoorPositionSensor =
            DoorPositionSensor(
                deviceID = response.doorPositionSensorId,
                serialNumber = response.serialNumber,
                lockID = response.lockID,
                houseID = response.houseID,
                location = response.location,
                currentFirmwareVersion = response.currentFirmwareVersion ?: "0.0",
                batteryLevel = response.batteryRaw.toString()
            )

        /**
         * Copies every field straight across, so any defaults must already be present in the data.
         */
        fun fromData(data: DoorPositionSensorData): DoorPositionSensor =
            DoorPositionSensor(
                deviceID = data.doorPositionSensorID,
                serialNumber = data.serialNumber,
                lockID = data.lockID,
                houseID = data.houseID,
                location = data.location,
                currentFirmwareVersion = data.firmwareVersion,
                batteryLevel = data.batteryLevel
            )
    }
}
