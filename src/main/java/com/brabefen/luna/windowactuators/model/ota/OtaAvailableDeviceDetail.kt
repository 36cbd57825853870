/*
 * Holds an available device's upgrade components; the list is null when the JSON omits it.
 */
package com.brabefen.luna.windowactuators.model.ota

import com.google.gson.annotations.SerializedName

data class OtaAvailableDeviceDetail (
    @SerializedName("upgradeComponents") val upgradeComponents: List<OtaUpgradeComponent>? = null,
)
