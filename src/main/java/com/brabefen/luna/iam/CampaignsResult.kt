/*
 * Wraps a campaign list and a marketing availability, both nullable and left null when the JSON
 * omits them.
 */
package com.brabefen.luna.iam

import com.google.gson.annotations.SerializedName

data class CampaignsResult (
    @SerializedName("campaigns") val campaigns: List<Campaign>? = null,
    @SerializedName("marketingAvailability") val marketingAvailability: MarketingAvailability? = null
)
