/*
 * Gson fabric model mapping JSON ID-suffixed keys to Id properties; vendorName may be null.
 */
package com.brabefen.luna.ui.settings.matter.model

import com.google.gson.annotations.SerializedName

data class FabricInfo(
    @SerializedName("deviceLocalFabricID") val deviceLocalFabricId: Int,
    @SerializedName("vendorID") val vendorId: Int,
    @SerializedName("vendorName") val vendorName: String?,
)
