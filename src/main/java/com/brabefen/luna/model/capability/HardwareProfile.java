/*
 * Device kinds mapped to JSON strings; BRIDGE reads either "connect" or "bridge" but Gson always
 * writes it as "connect".
 */
package com.brabefen.luna.model.capability;

import com.google.gson.annotations.SerializedName;

public enum HardwareProfile {

    @SerializedName("lock")
    LOCK,
    @SerializedName("keypad")
    KEYPAD,
    @SerializedName(value = "connect", alternate = "bridge")
    BRIDGE,
    @SerializedName("doorbell")
    DOORBELL,
    @SerializedName("camera")
    CAMERA
}
