/*
 * Signup reply holding a step token and an optional reCAPTCHA flag.
 */
package com.brabefen.luna.onboard.dto

import com.google.gson.annotations.SerializedName

data class SignupResponse(
    @SerializedName("requireReCaptcha")
    val requireReCaptcha: Boolean? = false,
    val stepToken: String
)
