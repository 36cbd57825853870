/*
 * Gson-mapped notification record; each property reads the JSON key named in its SerializedName,
 * so "_id" fills id.
 */
package com.brabefen.luna.settings.bridgeV2.setting.model

import com.google.gson.annotations.SerializedName

/**
 * Timestamps stay raw Strings; Gson can still leave a missing key null despite non-null types.
 */
data class BridgeNotification(
    @SerializedName("_id") val id: String,
    @SerializedName("userID") val userID: String,
    @SerializedName("deviceID") val deviceID: String,
    @SerializedName("category") val category: String,
    @SerializedName("event") val event: String,
    @SerializedName("channel") val channel: String,
    @SerializedName("createdAt") val createdAt: String,
    @SerializedName("updatedAt") val updatedAt: String
)
