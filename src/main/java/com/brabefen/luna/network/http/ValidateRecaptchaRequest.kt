/*
 * Gson request body naming one captcha action under the key captchaAction.
 */
package com.brabefen.luna.network.http

import com.google.gson.annotations.SerializedName

data class ValidateRecaptchaRequest(
    @SerializedName("captchaAction")
    val captchaAction: String
)
