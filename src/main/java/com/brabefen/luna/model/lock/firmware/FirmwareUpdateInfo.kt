/*
 * Gson-decoded firmware state of one chip: its current version, an optional next version, its
 * update status and the update methods it supports.
 */
package com.brabefen.luna.model.lock.firmware

import com.google.gson.annotations.SerializedName

/**
 * Only chip and nextVersion have defaults, so Kotlin callers must pass the other three explicitly.
 */
data class FirmwareUpdateInfo(
    @SerializedName("supportedMethods")
    val supportedMethods: List<FirmwareUpdateMethod>?,
    @SerializedName("chipName")
    val chip: Chip? = null,
    @SerializedName("status")
    val status: FirmwareStatus?,
    @SerializedName("version")
    val version: String?,
    @SerializedName("nextVersion")
    val nextVersion: String? = null
)
