/*
 * One chip name and version pair, mapped from JSON by Gson.
 */
package com.brabefen.luna.windowactuators.model.ota

import com.google.gson.annotations.SerializedName

data class OtaUpgradeComponent (
    @SerializedName("chipName") val chipName: String,
    @SerializedName("chipVersion") val chipVersion: String
)
