/*
 * Carries a device's Wi-Fi connection details as Gson reads them.
 */
package com.brabefen.luna.windowactuators.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable var, so a payload that lacks any key still parses; strength is numeric
 * while snr is kept as text.
 */
data class WindowActuatorWiFiInfo(
    @SerializedName("network")
    var network: String?,
    @SerializedName("strength")
    var strength: Int?,
    @SerializedName("snr")
    var snr: String?,
    @SerializedName("ip")
    var ip: String?,
    @SerializedName("mac")
    var mac: String?,
    @SerializedName("gateway")
    var gateway: String?,
    @SerializedName("dns")
    var dns: String?,
    @SerializedName("uuid")
    var uuid: String?
)
