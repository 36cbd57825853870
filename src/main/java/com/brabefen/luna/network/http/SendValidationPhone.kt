/*
 * Gson request body with the phone number under the key value; the captcha fields are vars, so
 * they can be filled in after the object is built.
 */
package com.brabefen.luna.network.http

import com.google.gson.annotations.SerializedName

data class SendValidationPhone(
    @SerializedName("value")
    val phone: String,
    @SerializedName("smsHashString")
    val smsHashString: String,
    // Optional captcha details, left null unless set
    @SerializedName("captchaCode")
    var captchaCode: String? = null,
    @SerializedName("captchaToken")
    var captchaToken: String? = null,
    @SerializedName("captchaKey")
    var captchaKey: String? = null
)
