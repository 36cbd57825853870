package com.brabefen.luna.iam

import com.google.gson.annotations.SerializedName

/**
 * Which campaigns the account may be shown, as the campaigns reply tells it. ALL includes
 * marketing campaigns, which also need the marketing consent; NONE hides in-app marketing.
 */
enum class MarketingAvailability {
    @SerializedName("all")
    ALL,

    @SerializedName("none")
    NONE
}
