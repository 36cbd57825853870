/*
 * Gson maps a device-list payload into four nullable lists (hubs, remotes, actuators and locks),
 * each read from the JSON key in its annotation.
 */
package com.brabefen.luna.windowactuators.model

import com.google.gson.annotations.SerializedName

/**
 * No list has a default value, so callers must handle null.
 */
data class WindowActuatorDevicesResponse(
    @SerializedName("hubs")
    var hubs : List<WindowActuatorHubResponse>?,
    @SerializedName("remotes")
    var remotes : List<WindowActuatorRemoteResponse>?,
    @SerializedName("actuators")
    var actuators : List<WindowActuatorResponse>?,
    @SerializedName("locks")
    var locks : List<WindowActuatorLockResponse>?
)
