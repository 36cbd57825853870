/*
 * Gson request body; the token property is serialized under the JSON name result.
 */
package com.brabefen.luna.model.captcha

import com.google.gson.annotations.SerializedName

data class RecaptchaRequest(
    @SerializedName("vendor")
    val vendor :String,
    @SerializedName("captchaKey")
    val captchaKey :String,
    @SerializedName("result")
    val token :String
)
