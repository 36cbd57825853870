/*
 * Wraps the single reason string found under the JSON key "reason".
 */
package com.brabefen.luna.windowactuators.model.ota

import com.google.gson.annotations.SerializedName

data class OtaUnavailableDeviceDetail (
    @SerializedName("reason") val reason: String
)
