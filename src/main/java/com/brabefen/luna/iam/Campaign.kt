/*
 * Holds one campaign as Gson reads it, each property filled from the JSON key of the same name.
 */
package com.brabefen.luna.iam

import com.google.gson.annotations.SerializedName

/**
 * Only readAt is nullable, and it defaults to null when a Kotlin caller leaves it out.
 */
data class Campaign(
    @SerializedName("id") val id: String,
    @SerializedName("type") val type: CampaignType,
    @SerializedName("headline") val headline: String,
    @SerializedName("body") val body: String,
    @SerializedName("thumbnailUrl") val thumbnailUrl: String,
    @SerializedName("linkUrl") val linkUrl: String,
    @SerializedName("createdAt") val createdAt: String,
    @SerializedName("readAt") val readAt: String? = null
)
