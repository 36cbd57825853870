/*
 * Stores one row of keypad capabilities per keypad serial number in the keypadCapabilities table.
 * The secondary constructor builds a row from a backend capabilities response. Each optional
 * response field that is null is replaced with the same value as that column's SQL default. So a
 * row built from a response and a row given a column default end up with matching values. Room
 * stores the Boolean columns as integers, which is why false pairs with the default "0".
 */
package com.brabefen.luna.database.devices

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.brabefen.luna.model.capability.response.deviceCapabilities.KeypadCapabilitiesResponse

/**
 * Entity class representing a keypad's capabilities. Capabilities are received from the backend and stored on disk
 *
 * @constructor Constructs a [KeypadCapabilitiesEntity] from the response received from the backend.
 */
@Entity(tableName = "keypadCapabilities")
data class KeypadCapabilitiesEntity(
    @PrimaryKey
    @ColumnInfo
    var keypadSerialNumber: String,
    @ColumnInfo
    var supportsPinCodes: Boolean,
    @ColumnInfo
    var supportsKeyTags: Boolean,
    @ColumnInfo
    var supportsFingerprintCredential: Boolean,
    @ColumnInfo
    var pinLengthMin: Int,
    @ColumnInfo
    var pinLengthMax: Int,
    @ColumnInfo
    var usesSlots: Boolean,
    @ColumnInfo
    var isStandAlone: Boolean,
    @ColumnInfo(defaultValue = "")
    var alexaModelName: String?,
    @ColumnInfo(defaultValue = "0")
    var supportsDoorbellButtonPush: Boolean?,
    @ColumnInfo(defaultValue = "1")
    var otaVersion: Int?,
    @ColumnInfo(defaultValue = "")
    var settingsVersion: String?,
    @ColumnInfo(defaultValue = "-1")
    var xSlotMin: Int?,
    @ColumnInfo(defaultValue = "-1")
    var xSlotMax: Int?,
    @ColumnInfo(defaultValue = "0")
    var supportsBluetoothMTUExchange: Boolean?
) {
    /**
     * Required response fields are copied as they are, and each nullable one falls back to a fixed
     * value, so this constructor never stores null. For example, a response with otaVersion null
     * and xSlotMin null gives otaVersion 1 and xSlotMin -1. A missing alexaModelName or
     * settingsVersion becomes an empty string, and a missing supportsDoorbellButtonPush or
     * supportsBluetoothMTUExchange becomes false.
     */
    constructor(keypadSerialNumber: String, keypadCapabilitiesResponse: KeypadCapabilitiesResponse
    ) : this(
        keypadSerialNumber,
        supportsPinCodes = keypadCapabilitiesResponse.supportsPinCodes,
        supportsKeyTags = keypadCapabilitiesResponse.supportsKeyTags,
        supportsFingerprintCredential = keypadCapabilitiesResponse.supportsFingerprintCredential,
        pinLengthMin = keypadCapabilitiesResponse.pinLengthMin,
        pinLengthMax = keypadCapabilitiesResponse.pinLengthMax,
        usesSlots = keypadCapabilitiesResponse.usesSlots,
        isStandAlone = keypadCapabilitiesResponse.isStandAlone,
        alexaModelName = keypadCapabilitiesResponse.alexaModelName ?: "",
        supportsDoorbellButtonPush = keypadCapabilitiesResponse.supportsDoorbellButtonPush ?: false,
        otaVersion = keypadCapabilitiesResponse.otaVersion ?: 1,
        settingsVersion = keypadCapabilitiesResponse.settingsVersion ?: "",
        xSlotMin = keypadCapabilitiesResponse.xSlotMin ?: -1,
        xSlotMax = keypadCapabilitiesResponse.xSlotMax ?: -1,
        supportsBluetoothMTUExchange = keypadCapabilitiesResponse.supportsBluetoothMTUExchange ?: false
    )
}
