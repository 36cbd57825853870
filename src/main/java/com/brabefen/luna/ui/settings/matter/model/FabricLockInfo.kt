/*
 * Gson model of a lock's fabric entry: local fabric ID and vendor ID only.
 */
package com.brabefen.luna.ui.settings.matter.model

import com.google.gson.annotations.SerializedName

data class FabricLockInfo(
    @SerializedName("deviceLocalFabricID") val deviceLocalFabricId: Int,
    @SerializedName("vendorID") val vendorId: Int,
)
