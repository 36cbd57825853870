/*
 * Gson JSON shape for an identifier and channel, with an optional reCAPTCHA payload that defaults
 * to null.
 */
package com.brabefen.luna.onboard.dto

import com.brabefen.luna.model.captcha.RecaptchaRequest
import com.google.gson.annotations.SerializedName

data class IdentityValidationRequest(
    @SerializedName("identifier") val identifier: String,
    @SerializedName("captcha") val captcha: RecaptchaRequest? = null,
    @SerializedName("channel") val channel: String
)
