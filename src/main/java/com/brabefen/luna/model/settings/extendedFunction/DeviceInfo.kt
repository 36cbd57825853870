/*
 * Gson model holding the device serial, read from the JSON key "serial".
 */
package com.brabefen.luna.model.settings.extendedFunction

import com.google.gson.annotations.SerializedName

data class DeviceInfo(
    @SerializedName("serial") val serial: String
)
