/*
 * Gson body holding a JSON array of strings under the key campaignIds.
 */
package com.brabefen.luna.network.http

import com.google.gson.annotations.SerializedName

data class CampaignIds(
    @SerializedName("campaignIds")
    val campaignIds: List<String>
)
