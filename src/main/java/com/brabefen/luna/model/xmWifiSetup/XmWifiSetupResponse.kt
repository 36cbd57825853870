/*
 * Gson model for a setup reply carrying bind and retry tokens, ssid, algorithm, key and ratchet.
 */
package com.brabefen.luna.model.xmWifiSetup

import com.google.gson.annotations.SerializedName

/**
 * Every field, expiredAt included, stays a raw string, so callers must parse any time or encoding
 * themselves.
 */
data class XmWifiSetupResponse(

    @SerializedName("bindToken")
    val bindToken: String,

    @SerializedName("retryToken")
    val retryToken: String,

    @SerializedName("ssid")
    val ssid: String,

    @SerializedName("algorithm")
    val algorithm: String,

    @SerializedName("key")
    val key: String,

    @SerializedName("ratchet")
    val ratchet: String,

    @SerializedName("expiredAt")
    val expiredAt: String,
)
