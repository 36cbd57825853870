/*
 * Gson maps the JSON strings marketing, info and tips_and_tricks to these three constants.
 */
package com.brabefen.luna.iam

import com.google.gson.annotations.SerializedName

enum class CampaignType {
    @SerializedName("marketing")
    MARKETING,

    @SerializedName("info")
    INFO,

    @SerializedName("tips_and_tricks")
    TIPS_AND_TRICKS
}
