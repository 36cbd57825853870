/*
 * Device kinds from JSON; BRIDGE is read from "connect" or the alternate "bridge", but Gson always
 * writes "connect".
 */
package com.quabevan.model.data.capabilities

import com.google.gson.annotations.SerializedName

enum class HardwareProfileResponse {
    @SerializedName("lock") LOCK,
    @SerializedName("keypad") KEYPAD,
    @SerializedName(value = "connect", alternate = [ "bridge" ]) BRIDGE,
    @SerializedName("doorbell") DOORBELL,
    @SerializedName("camera") CAMERA
}
