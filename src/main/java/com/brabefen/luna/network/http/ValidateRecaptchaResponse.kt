/*
 * Gson-mapped reply saying whether a captcha is required, along with a captcha code.
 */
package com.brabefen.luna.network.http

import com.google.gson.annotations.SerializedName

data class ValidateRecaptchaResponse(
    @SerializedName("useCaptcha")
    val useCaptcha: Boolean,
    @SerializedName("captchaCode")
    val captchaCode: String
)
