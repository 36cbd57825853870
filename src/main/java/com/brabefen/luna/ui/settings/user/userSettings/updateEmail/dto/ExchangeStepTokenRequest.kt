package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.dto

import com.google.gson.annotations.SerializedName

/**
 * Body of v2/session/exchange: what the step token is for (identifierType, e.g. "email",
 * "phone" or "password"), the new identifier when one is being changed, and the reCAPTCHA action
 * of the flow. identifier is null for a password change, and Gson leaves a null field out.
 */
data class ExchangeStepTokenRequest(
    @SerializedName("identifierType") val identifierType: String,
    @SerializedName("identifier") val identifier: String?,
    @SerializedName("captchaAction") val captchaAction: String
)
