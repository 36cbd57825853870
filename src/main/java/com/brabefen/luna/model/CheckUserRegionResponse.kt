/*
 * Gson fills this class from a region-check response: a required matched flag, a country string, a
 * link, and setup and reset alert titles and texts.
 */
package com.brabefen.luna.model

import com.google.gson.annotations.SerializedName

/**
 * Only matched is non-nullable; every other field is String?.
 */
data class CheckUserRegionResponse(
        @SerializedName("matched") val matched: Boolean,
        @SerializedName("ipCountry") val ipCountry: String?,
        @SerializedName("learnMoreLink") val learnMoreLink: String?,
        @SerializedName("setupAlertTitle") val setupAlertTitle: String?,
        @SerializedName("resetAlertTitle") val resetAlertTitle: String?,
        @SerializedName("setupAlert") val setupAlert: String?,
        @SerializedName("resetAlert") val resetAlert: String?
)
