/*
 * Gson reads the firmware version strings for module, zigbee, device and host from JSON.
 */
package com.brabefen.luna.windowactuators.model

import com.google.gson.annotations.SerializedName

data class WindowActuatorFirmware(
    @SerializedName("module")
    var module : String?,
    @SerializedName("zigbee")
    var zigbee : String?,
    @SerializedName("device")
    var device : String?,
    @SerializedName("host")
    var host : String?,
    @SerializedName("isLatest")
    var isLatest : Boolean? = true
)
