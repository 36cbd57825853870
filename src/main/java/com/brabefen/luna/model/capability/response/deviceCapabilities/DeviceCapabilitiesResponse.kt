/*
 * Groups the capabilities of each device type into one object that Gson fills from JSON, where a
 * device type absent from the payload leaves its nullable field null.
 */
package com.brabefen.luna.model.capability.response.deviceCapabilities

import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorCapabilitiesResponse
import com.brabefen.luna.windowactuators.model.WindowActuatorHubCapabilitiesResponse
import com.google.gson.annotations.SerializedName

data class DeviceCapabilitiesResponse(
    val lock: LockCapabilitiesResponse?,
    val bridge: BridgeCapabilitiesResponse?,
    val keypad: KeypadCapabilitiesResponse?,
    @SerializedName("doorbell")
    val doorbell: DoorbellCapabilitiesResponse?,
    @SerializedName("wa_hub")
    val waHub: WindowActuatorHubCapabilitiesResponse?,
    @SerializedName("dps")
    val dps: DoorPositionSensorCapabilitiesResponse?
)
