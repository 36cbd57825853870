package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of v2/session/exchange: the step token of the change, and whether the next validation
 * call must carry a reCAPTCHA.
 */
data class ExchangeStepTokenResponse(
    @SerializedName("stepToken") val stepToken: String,
    @SerializedName("requiredCaptcha") val requiredCaptcha: Boolean
)
