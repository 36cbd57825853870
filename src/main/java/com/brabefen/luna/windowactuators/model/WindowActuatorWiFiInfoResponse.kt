/*
 * Gson-mapped response body: the JSON key "code" fills code, and "data" fills the nested Wi-Fi
 * info object.
 */
package com.brabefen.luna.windowactuators.model

import com.google.gson.annotations.SerializedName

data class WindowActuatorWiFiInfoResponse(
    @SerializedName("code")
    var code: String,
    @SerializedName("data")
    var data: WindowActuatorWiFiInfoData
)
