/*
 * One chip's OTA status, mapped from JSON keys by Gson; updatedAt stays an unparsed string.
 */
package com.brabefen.luna.windowactuators.model.ota

import com.google.gson.annotations.SerializedName

data class OtaStatusComponent (

    @SerializedName("chipName") val chipName: String,
    @SerializedName("status") val status: OtaComponentStatus,
    @SerializedName("updatedAt") val updatedAt: String,
)
