/*
 * Gson-mapped response holding a single "ble" capability flag.
 */
package com.brabefen.luna.windowactuators.model

import com.google.gson.annotations.SerializedName

data class ProtocolCapabilitiesResponse (
    @SerializedName("ble") val ble: Boolean
)
