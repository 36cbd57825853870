/*
 * Holds a parsed reply that says whether reCAPTCHA is required, along with the step token.
 */
package com.brabefen.luna.onboard.dto

import com.google.gson.annotations.SerializedName

data class ReCaptchaResponse(
        @SerializedName("requireReCaptcha")
        val requireReCaptcha: Boolean,
        val stepToken: String
)
