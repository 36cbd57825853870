/*
 * Room entity where each row holds one device's display resources: project name, image links, the
 * settings icon, support and installation guide URLs, and calibration image URLs. @ColumnInfo maps
 * several properties to column names that differ from the property names, and DeviceResourcesDao's
 * SQL uses those column names.
 */
package com.brabefen.luna.database.deviceResources

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Composite key: one universalDeviceId can appear in several rows with different deviceIds, but
 * the same pair cannot be stored twice.
 */
@Entity(primaryKeys = ["universalDeviceId", "deviceId"])
data class DeviceResources(
    var universalDeviceId: String,
    var deviceId: String,
    @ColumnInfo(name = "projectName")
    var projectName: String?,
    @ColumnInfo(name = "backgroundImage")
    var backgroundImageUrl: String?,
    @ColumnInfo(name = "productImage")
    var productImageUrl: String?,
    @ColumnInfo(name = "settingsIcon")
    var settingsIcon: String?,
    @ColumnInfo(name = "supportUrl")
    var supporUrl: String?,
    @ColumnInfo(name = "doorSenseInstallationGuideUrl")
    var doorSnseInstlnGuideUrl: String?,
    @ColumnInfo(name = "lockInstallationGuideUrl")
    var lockInstlnGuideUrl: String?,
    @ColumnInfo(name = "calibration_start")
    var calibrationStartUrl: String?,
    @ColumnInfo(name = "calibration_wideopen_unlocked")
    var calibrnWdOpenUnlockUrl: String?,
    @ColumnInfo(name = "calibration_ajar_unlocked")
    var calibrationAjartUrl: String?,
    @ColumnInfo(name = "calibration_closed_unlocked")
    var calibrationClosedUnlockedUrl: String?,
    @ColumnInfo(name = "calibration_closed_locked")
    var calibrationClosedLockedUrl: String?

    )
