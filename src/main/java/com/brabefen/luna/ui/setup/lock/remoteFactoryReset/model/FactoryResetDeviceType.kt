/*
 * Lists the device kinds a reset status response can name; Gson reads and writes each as its
 * lowercase JSON string.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model

import com.google.gson.annotations.SerializedName

enum class FactoryResetDeviceType {
    @SerializedName("lock")
    LOCK,
    @SerializedName("doorbell")
    DOORBELL,
    @SerializedName("connect")
    CONNECT,
    @SerializedName("keypad")
    KEYPAD
}
