/*
 * Carries a device's latest version and a reason, both optional and null when the JSON omits them.
 */
package com.brabefen.luna.windowactuators.model.ota

import com.google.gson.annotations.SerializedName

data class OtaDeviceDetail(
    @SerializedName("latestVersion")    val latestVersion: String? = null,
    @SerializedName("reason")           val reason: String? = null,
)
