/*
 * Gson model of one system record that maps each JSON key to a field through SerializedName, so
 * systemID in JSON becomes systemId.
 */
package com.brabefen.luna.windowactuators.model.setup

import com.google.gson.annotations.SerializedName

/**
 * Both enum fields are nullable because Gson yields null for an unrecognised enum string, and Gson
 * skips Kotlin null checks, so a missing key still leaves a String field null.
 */
data class WASystemData(
    @SerializedName("systemID")
    val systemId: String,
    @SerializedName("userType")
    val userType: WaSystemUserType?,
    @SerializedName("hubStatus")
    val hubStatus: WaHubStatus?,
    @SerializedName("houseID")
    val houseId: String,
    @SerializedName("houseName")
    val houseName: String,
    @SerializedName("hubID")
    val hubId: String,
    @SerializedName("hubSerialNumber")
    val hubSerialNumber: String,
    @SerializedName("hubName")
    val hubName: String,
    @SerializedName("hubZigbeeMacAddress")
    val hubZigbeeMacAddress: String,
    @SerializedName("hubWifiStaMacAddress")
    val hubWifiStaMacAddress: String,
    @SerializedName("hubWifiApMacAddress")
    val hubWifiApMacAddress: String
)
