package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.dto

import com.brabefen.luna.model.captcha.RecaptchaRequest
import com.google.gson.annotations.SerializedName

/**
 * Body of v2/validation/{idType}: the identifier a code is sent to. captcha is null when the
 * exchange asked for none, and Gson leaves it out.
 */
data class UserIdentifierValidationRequest(
    @SerializedName("identifier") val identifier: String,
    @SerializedName("captcha") val captcha: RecaptchaRequest? = null
)
