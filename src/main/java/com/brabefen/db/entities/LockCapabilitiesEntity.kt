/*
 * Defines the Room table that caches, per lock, which hardware features and settings it supports,
 * one row keyed by lockId. Each var maps to one column named after the property. Room writes each
 * ColumnInfo defaultValue as the column's SQL DEFAULT in the generated schema. That default fills
 * the column when a row is inserted through SQL without it, or when a migration adds the column to
 * existing rows. The Kotlin parameter defaults are separate and apply only when the object is
 * built in code. The two sets of defaults agree on every Boolean field, for example true for
 * supportsFastBridge and bluetooth.
 */
package com.brabefen.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.JsonObject

/**
 * Room needs type converters registered on the database to store the List<String> columns and the
 * Gson JsonObject in installInstructions, so changing those field types means changing their
 * conversion too. Parameters without a Kotlin default must be passed by every constructor call:
 * the nullable strings, the lists, installInstructions, and the numeric fields batteryLifeMS,
 * pinLength, pinSlotsMax and pinSlotsMin. Because lockId is the primary key, a second row for the
 * same lock is handled by the DAO's conflict strategy rather than stored beside the first. As a
 * data class, equals and copy cover every column.
 */
@Entity(tableName = "lockCapabilities")
data class LockCapabilitiesEntity  (
    @PrimaryKey @ColumnInfo var lockId: String,
    @ColumnInfo(defaultValue = "false") var doorSense: Boolean = false,
    @ColumnInfo(defaultValue = "true") var supportsFastBridge: Boolean = true,
    @ColumnInfo(defaultValue = "false") var isFirsAugustLock: Boolean = false,
    @ColumnInfo(defaultValue = "false") var homeKit: Boolean = false,
    @ColumnInfo(defaultValue = "NULL") var hkSerialNumberRange: String?,
    @ColumnInfo(defaultValue = "") var chipSet: List<String>,
    @ColumnInfo(defaultValue = "") var hardwareProfiles: List<String>,
    @ColumnInfo(defaultValue = "false") var integratedDeadbolt: Boolean = false,
    @ColumnInfo(defaultValue = "false") var led: Boolean = false,
    @ColumnInfo(defaultValue = "NULL") var lockPositionDetection: String?,
    @ColumnInfo(defaultValue = "false") var hasMagnetometer: Boolean = false,
    @ColumnInfo(defaultValue = "false") var hasIntegratedWifi: Boolean = false,

    @ColumnInfo(defaultValue = "false") var hasQRCode: Boolean = false,
    @ColumnInfo(defaultValue = "false") var rtc: Boolean = false,
    @ColumnInfo(defaultValue = "false") var scheduledSmartAlerts: Boolean = false,
    @ColumnInfo(defaultValue = "false") var hasSpeaked: Boolean = false,
    @ColumnInfo(defaultValue = "false") var standalone: Boolean = false,
    @ColumnInfo(defaultValue = "true") var bluetooth: Boolean = true,
    @ColumnInfo(defaultValue = "") var validAccessories: List<String>,
    @ColumnInfo(defaultValue = "") var wifiFrequencies: List<String>,
    @ColumnInfo(defaultValue = "false") var zwave: Boolean = false,
    @ColumnInfo var batteryLifeMS: Long,
    @ColumnInfo(defaultValue = "false") var insideLED: Boolean = false,
    @ColumnInfo(defaultValue = "false") var wrongCode: Boolean = false,
    @ColumnInfo(defaultValue = "false") var shutdownTime: Boolean = false,
    @ColumnInfo(defaultValue = "") var volume: List<String>,
    @ColumnInfo(defaultValue = "false") var oneTouch: Boolean = false,
    @ColumnInfo(defaultValue = "false") var hasModelNumber: Boolean = false,
    @ColumnInfo(defaultValue = "false") var hasSerialNumber: Boolean = false,
    @ColumnInfo(defaultValue = "false") var integratedKeypad: Boolean = false,
    @ColumnInfo(defaultValue = "false") var entryCodeSlots: Boolean = false,
    @ColumnInfo(defaultValue = "NULL") var manufacturer: String?,
    @ColumnInfo var pinLength: Int,
    @ColumnInfo(defaultValue = "NULL") var serialNumber: String?,
    @ColumnInfo var pinSlotsMax: Int,
    @ColumnInfo var pinSlotsMin: Int,
    @ColumnInfo(defaultValue = "false") var supportsRFID: Boolean = false,
    @ColumnInfo(defaultValue = "false") var supportsRFIDLegacy: Boolean = false,
    @ColumnInfo(defaultValue = "false") var supportsRFIDCredential: Boolean = false,
    @ColumnInfo(defaultValue = "false") var supportsRFIDWithCode: Boolean = false,
    @ColumnInfo(defaultValue = "false") var supportsSecureMode: Boolean = false,
    @ColumnInfo(defaultValue = "false") var supportsSecureModeCodeDisable: Boolean = false,
    @ColumnInfo(defaultValue = "false") var supportsSecureModeMobileControl: Boolean = false,
    @ColumnInfo(defaultValue = "") var supportedProtocols: List<String>,
    @ColumnInfo(defaultValue = "false") var factoryResetRequiresBLEConnection: Boolean = false,
    @ColumnInfo(defaultValue = "false") var supportsFingerprintCredential: Boolean = false,
    @ColumnInfo(defaultValue = "false") var supportsIntegrationMode: Boolean = false,
    @ColumnInfo(defaultValue = "false") var supportsDeliveryMode: Boolean = false,
    @ColumnInfo(defaultValue = "false") var supportsLowBatteryAutoUnlock: Boolean = false,
    @ColumnInfo(defaultValue = "false") var hostLockRequiresAuthorization: Boolean = false,
    @ColumnInfo(defaultValue = "false") var autoUnlock: Boolean = false,
    @ColumnInfo(defaultValue = "NULL") var masterPinSlot: String?,
    @ColumnInfo(defaultValue = "{}") var installInstructions: JsonObject,
    @ColumnInfo(defaultValue = "") var supportedPartners: List<String>,
    @ColumnInfo(defaultValue = "") var supportedModules: List<String>
)
