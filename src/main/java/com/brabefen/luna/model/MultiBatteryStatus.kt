/*
 * One battery's level, state and index, read by Gson from JSON fields with the same names.
 */
package com.brabefen.luna.model

import com.google.gson.annotations.SerializedName

data class MultiBatteryStatus(
    @SerializedName("level") val level: Float,
    @SerializedName("state") val state: MultiBatteryState,
    @SerializedName("index") val index: String
)
