/*
 * Room table row holding one doorbell's capability flags and settings, keyed by its serial number.
 * The secondary constructor builds a row from a DoorbellCapabilitiesResponse by copying each
 * response field into the matching column. Most flags are nullable Booleans whose SQL column
 * defaults are "0", with one column defaulting to "1". Room can persist the videoFormatOptions
 * list only through a registered type converter.
 */
package com.brabefen.luna.database.devices.deviceCapabilities.doorbell

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.brabefen.luna.model.capability.response.deviceCapabilities.DoorbellCapabilitiesResponse
import com.brabefen.luna.model.capability.response.deviceCapabilities.VideoFormatOptions

/**
 * The serial number is the primary key, so the table holds at most one row per doorbell. The
 * defaultValue settings are SQL column defaults. They only fill a column when an insert or
 * migration leaves it out. A null Kotlin value passed to the constructor is written as NULL, not
 * as the default.
 */
@Entity(tableName = "DoorbellCapabilitiesEntity")
data class DoorbellCapabilitiesEntity(
    @PrimaryKey @ColumnInfo var doorbellSerialNumber: String,

    @ColumnInfo val setupIP: String?,
    @ColumnInfo(defaultValue = "0") val hasDock: Boolean? = false,
    @ColumnInfo(defaultValue = "0") val hasFloodlight: Boolean?,
    @ColumnInfo(defaultValue = "0") val canDisableWiredChime: Boolean?,
    @ColumnInfo(defaultValue = "0") val supportsPowerModes: Boolean?,
    @ColumnInfo(defaultValue = "0") val supportsImageQualityAdjustment: Boolean?,
    @ColumnInfo(defaultValue = "0") val hasIntegratedBridge: Boolean?,
    @ColumnInfo(defaultValue = "1") val supportsAugustChime: Boolean?,

    @ColumnInfo val videoAspectRatio: String?,
    @ColumnInfo val videoFormatOptions: List<VideoFormatOptions>? = emptyList(),

    @ColumnInfo(defaultValue = "0") val batteryPoweredOnly: Boolean?,
    @ColumnInfo(defaultValue = "0") val hasReplaceableFaceplate: Boolean?,

    @ColumnInfo val motionSensitivityBounds: String?,
    @ColumnInfo val minVoltage: Int?,
    @ColumnInfo val resetPatternType: Int?,

    @ColumnInfo val installationInstructionsUrl: String?,
    @ColumnInfo val troubleshootingUrl: String?,
    @ColumnInfo val type: String?,

    @ColumnInfo(defaultValue = "0") val supportsWAC: Boolean?,
    @ColumnInfo(defaultValue = "0") val aiModule: Boolean?,
    @ColumnInfo(defaultValue = "0") val hasClientCertificate: Boolean?,
    @ColumnInfo(defaultValue = "0") val localStorage: Boolean?,
    @ColumnInfo val marsAuthMechanism: String?,
    @ColumnInfo(defaultValue = "0") val ringButton: Boolean?,
    @ColumnInfo(defaultValue = "0") val softAPVersion: Int?,
    @ColumnInfo(defaultValue = "0") val tcpKeepAlive: Boolean?
) {
    // Arguments are passed by position, so their order must match the primary constructor exactly.
    // Many neighbouring parameters are Boolean? or String?, so a swapped pair would still compile
    // and store values in the wrong columns. Every value is passed explicitly, so the Kotlin
    // defaults for hasDock and videoFormatOptions never apply here. A null in the response, such
    // as videoFormatOptions, stays null in the row.
    constructor(
        doorbellSerialNumber: String,
        doorbellCapabilitiesResponse: DoorbellCapabilitiesResponse
    ): this (
        doorbellSerialNumber,
        doorbellCapabilitiesResponse.setupIP,
        doorbellCapabilitiesResponse.hasDock,
        doorbellCapabilitiesResponse.hasFloodlight,
        doorbellCapabilitiesResponse.canDisableWiredChime,
        doorbellCapabilitiesResponse.supportsPowerModes,
        doorbellCapabilitiesResponse.supportsImageQualityAdjustment,
        doorbellCapabilitiesResponse.hasIntegratedBridge,
        doorbellCapabilitiesResponse.supportsAugustChime,
        doorbellCapabilitiesResponse.videoAspectRatio,
        doorbellCapabilitiesResponse.videoFormatOptions,
        doorbellCapabilitiesResponse.batteryPoweredOnly,
        doorbellCapabilitiesResponse.hasReplaceableFaceplate,
        doorbellCapabilitiesResponse.motionSensitivityBounds,
        doorbellCapabilitiesResponse.minVoltage,
        doorbellCapabilitiesResponse.resetPatternType,
        doorbellCapabilitiesResponse.installationInstructionsUrl,
        doorbellCapabilitiesResponse.troubleshootingUrl,
        doorbellCapabilitiesResponse.type,
        doorbellCapabilitiesResponse.supportsWAC,
        doorbellCapabilitiesResponse.aiModule,
        doorbellCapabilitiesResponse.hasClientCertificate,
        doorbellCapabilitiesResponse.localStorage,
        doorbellCapabilitiesResponse.marsAuthMechanism,
        doorbellCapabilitiesResponse.ringButton,
        doorbellCapabilitiesResponse.softAPVersion,
        doorbellCapabilitiesResponse.tcpKeepAlive
    )
}
