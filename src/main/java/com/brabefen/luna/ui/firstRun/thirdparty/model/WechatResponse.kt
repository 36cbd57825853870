/*
 * Gson-mapped body with a single nullable wechat string.
 */
package com.brabefen.luna.ui.firstRun.thirdparty.model

import com.google.gson.annotations.SerializedName

data class WechatResponse(
    @SerializedName("wechat")
    val wechat: String?
)
