/*
 * Splits devices into those that can and cannot be upgraded, with a flag, false by default, for an
 * upgrade in progress.
 */
package com.brabefen.luna.windowactuators.model.ota

import com.google.gson.annotations.SerializedName

data class OtaDeviceList(
    @SerializedName("upgrading")    val upgrading: Boolean = false,
    @SerializedName("available")    val available: List<OtaAvailableDevice>? = null,
    @SerializedName("unavailable")  val unavailable: List<OtaUnavailableDevice>? = null,
)
