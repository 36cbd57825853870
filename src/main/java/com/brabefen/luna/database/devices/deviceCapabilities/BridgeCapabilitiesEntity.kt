/*
 * Room row holding one bridge's capabilities, built either field by field or from a
 * BridgeCapabilitiesResponse, with helpers that answer multi-device and 5 GHz questions from the
 * stored values.
 */
package com.brabefen.luna.database.devices.deviceCapabilities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brabefen.luna.model.capability.response.deviceCapabilities.BridgeCapabilitiesResponse
import com.brabefen.luna.model.capability.response.deviceCapabilities.BridgeWifiFrequencies

@Entity(tableName = "bridgeEntityCapabilities")
data class BridgeCapabilitiesEntity(
    @ColumnInfo @PrimaryKey var bridgeSerialNumber: String,
    @ColumnInfo var numberOfDevicesSupported: Int,
    @ColumnInfo var standAlone: Boolean,
    @ColumnInfo var supportsQR: Boolean,
    @ColumnInfo var setupTypeSupported: List<String>,
    @ColumnInfo(defaultValue = "") var wifiFrequencies: List<String>?
) {
    /**
     * Copies each response field unchanged; the serial number, which is the primary key, comes
     * from the caller.
     */
    constructor(
        bridgeSerialNumber: String,
        bridgeCapabilitiesResponse: BridgeCapabilitiesResponse
    ) : this(
        bridgeSerialNumber = bridgeSerialNumber,
        numberOfDevicesSupported = bridgeCapabilitiesResponse.numberOfDevicesSupported,
        standAlone = bridgeCapabilitiesResponse.standAlone,
        supportsQR = bridgeCapabilitiesResponse.supportsQR,
        setupTypeSupported = bridgeCapabilitiesResponse.setupTypeSupported,
        wifiFrequencies = bridgeCapabilitiesResponse.wifiFrequencies
    )

    /**
     * True only for two or more devices, so a bridge reporting 0 or 1 counts as single-device.
     */
    fun isMultiDevice(): Boolean = numberOfDevicesSupported > 1

    /**
     * Delegates to BridgeWifiFrequencies with the stored list, which may be null.
     */
    fun support5GHZ(): Boolean = BridgeWifiFrequencies.supports5GhzFromList(wifiFrequencies)

    companion object
}
