/*
 * Wraps one optional device token for Gson to read or write.
 */
package com.brabefen.luna.windowactuators.model

import com.google.gson.annotations.SerializedName

data class WindowActuatorWiFiInfoData(
    @SerializedName("deviceToken")
    var deviceToken: String?
)
