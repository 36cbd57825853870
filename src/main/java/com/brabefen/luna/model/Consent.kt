/*
 * Lists the optional consents; Gson reads and writes each constant as the string in its
 * SerializedName.
 */
package com.brabefen.luna.model

import com.google.gson.annotations.SerializedName

enum class Consent {
    @SerializedName("marketing")
    MARKETING,
    @SerializedName("app-targeted-marketing")
    APP_TARGETED_MARKETING_NEWS_AND_OFFERS,
    @SerializedName("app-targeted-tips-and-tricks")
    APP_TARGETED_MARKETING_TIPS_AND_TRICKS
}
