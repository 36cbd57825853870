/*
 * Validation request body. The property wechatCode is written under the JSON key wechat; the other
 * fields keep their own names as keys.
 */
package com.brabefen.luna.ui.firstRun.thirdparty.model

import com.google.gson.annotations.SerializedName

data class ValidateRequest(
    @SerializedName("email")
    val email: String?,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("code")
    val code: String?,
    @SerializedName("wechat")
    val wechatCode: String?
)
