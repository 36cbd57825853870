/*
 * Wraps one status string, which Gson reads from the JSON key "current".
 */
package com.brabefen.luna.windowactuators.model

import com.google.gson.annotations.SerializedName

data class WindowActuatorStatus(
    @SerializedName("current")
    var current: String
)
