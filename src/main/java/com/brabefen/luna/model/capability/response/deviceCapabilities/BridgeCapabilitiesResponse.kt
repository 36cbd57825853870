/*
 * Carries a bridge's capabilities, with each field bound to a JSON key through Gson annotations.
 */
package com.brabefen.luna.model.capability.response.deviceCapabilities

import com.brabefen.luna.model.capability.response.CapabilitiesResponse
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * wifiFrequencies may be null and can go straight to BridgeWifiFrequencies.supports5GhzFromList,
 * which treats null as no 5 GHz support.
 */
@Parcelize
data class BridgeCapabilitiesResponse(
    @SerializedName("numberOfDevicesSupported")
    val numberOfDevicesSupported: Int,
    @SerializedName("standAlone")
    val standAlone: Boolean,
    @SerializedName("supportsQR")
    val supportsQR: Boolean,
    @SerializedName("setupTypeSupported")
    val setupTypeSupported: List<String> = listOf(),
    @SerializedName("wifiFrequencies")
    val wifiFrequencies: List<String>? = listOf(),
) : CapabilitiesResponse()
