/*
 * Gson maps the lowercase JSON strings "thread" and "wifi" to these constants.
 */
package com.brabefen.luna.model.capability.response.deviceCapabilities

import com.google.gson.annotations.SerializedName

enum class NetworkStack {
    @SerializedName("thread")
    THREAD,
    @SerializedName("wifi")
    WIFI
}
