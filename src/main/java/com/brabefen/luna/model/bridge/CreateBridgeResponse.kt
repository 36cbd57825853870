/*
 * Gson fills these properties from JSON keys with the same names; only bridgeWifiKey is declared
 * nullable.
 */
package com.brabefen.luna.model.bridge

import com.google.gson.annotations.SerializedName

data class CreateBridgeResponse(
    @SerializedName("bridgeID") val bridgeID: String,
    @SerializedName("bridgeAuthToken") val bridgeAuthToken: String,
    @SerializedName("wifiMacAddress") val wifiMacAddress: String,
    @SerializedName("bridgeWifiKey") val bridgeWifiKey: String?
)
