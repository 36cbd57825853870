/*
 * Gson-mapped keypad summary whose six nullable fields reuse the JSON keys and property names of
 * the matching GetKeypadResponseBody fields, without app, timestamp or cypher data.
 */
package com.quabevan.network.model.lock

import com.google.gson.annotations.SerializedName

data class BasicKeypadInformation(
    @SerializedName("_id")
    val id: String?,
    @SerializedName("serialNumber")
    val serialNumber: String?,
    @SerializedName("lockID")
    val lockId: String?,
    @SerializedName("currentFirmwareVersion")
    val firmwareVersion: String?,
    @SerializedName("batteryLevel")
    val interpretedBatteryLevel: String?,
    @SerializedName("batteryRaw")
    val rawBatteryLevel: Int?
)
