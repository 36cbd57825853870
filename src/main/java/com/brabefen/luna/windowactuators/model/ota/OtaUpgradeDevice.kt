/*
 * Device type and ID plus optional OtaUpgradeComponent chip-version entries, mapped by Gson.
 */
package com.brabefen.luna.windowactuators.model.ota

import com.google.gson.annotations.SerializedName

data class OtaUpgradeDevice(
    @SerializedName("deviceType")
    val deviceType: String,
    @SerializedName("deviceID")
    val deviceID: String,
    @SerializedName("upgradeComponents")
    val upgradeComponents: List<OtaUpgradeComponent>? = null
)
