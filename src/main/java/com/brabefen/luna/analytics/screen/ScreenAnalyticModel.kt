/*
 * Payload of one screen event. SerializedName fixes the JSON keys, so userId is sent as userID,
 * and the nullable fields are optional.
 */
package com.brabefen.luna.analytics.screen

import com.google.gson.annotations.SerializedName

internal data class ScreenAnalyticModel(
    @SerializedName("event")
    val event: String,
    @SerializedName("userID")
    val userId: String? = null,
    @SerializedName("duration")
    val duration: Float? = null,
    @SerializedName("status")
    val status: Boolean? = null
)
