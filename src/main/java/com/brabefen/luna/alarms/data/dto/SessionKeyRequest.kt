/*
 * Wraps a device BLE response string, serialized under deviceBleResponse.
 */
package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

data class SessionKeyRequest(
    @SerializedName("deviceBleResponse")
    val deviceBleResponse: String,
)
