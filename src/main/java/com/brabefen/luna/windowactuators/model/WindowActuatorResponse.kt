/*
 * Holds one window actuator read from JSON; each @SerializedName gives the wire key, and the key
 * actuatorID maps to the property actuatorId.
 */
package com.brabefen.luna.windowactuators.model

import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorStatusType
import com.google.gson.annotations.SerializedName

/**
 * Location, current state, status and the ble and zigbee flags are nullable, so readers must
 * handle null for each of them.
 */
data class WindowActuatorResponse(
    @SerializedName("actuatorID")
    var actuatorId: String,
    @SerializedName("serialNumber")
    var serialNumber: String,
    @SerializedName("actuatorName")
    var actuatorName: String,
    @SerializedName("location")
    var location: UniversalDeviceLocation?,
    @SerializedName("currentState")
    var currentState: WindowActuatorStatusType?,
    @SerializedName("status")
    var status: WindowActuatorStatus?,
    @SerializedName("ble")
    val ble: Boolean? = false,
    @SerializedName("zigbee")
    val zigbee: Boolean? = false
)
