/*
 * Gson-deserialized keypad record whose JSON keys differ from several property names, e.g. "_id"
 * binds to id, "createdAt" to created and "batteryLevel" to interpretedBatteryLevel.
 */
package com.quabevan.network.model.keypad

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a missing key leaves null; the nested "cypher" object is parsed into
 * CypherData.
 */
data class GetKeypadResponseBody(
    @SerializedName("_id")
    val id: String?,
    @SerializedName("serialNumber")
    val serialNumber: String?,
    @SerializedName("lockID")
    val lockId: String?,
    @SerializedName("appBrand")
    val appBrand: String?,
    @SerializedName("appID")
    val appId: String?,
    @SerializedName("createdAt")
    val created: String?,
    @SerializedName("updatedAt")
    val updated: String?,
    @SerializedName("cypher")
    val cypher: CypherData?,
    @SerializedName("currentFirmwareVersion")
    val firmwareVersion: String?,
    @SerializedName("batteryLevel")
    val interpretedBatteryLevel: String?,
    @SerializedName("batteryRaw")
    val rawBatteryLevel: Int?
)
