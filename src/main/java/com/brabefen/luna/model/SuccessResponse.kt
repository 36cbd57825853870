/*
 * Wraps a server message; responseSuccess is true only when it equals "success".
 */
package com.brabefen.luna.model

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

data class SuccessResponse(
    @SerializedName("message")
    val message: String
) {
    fun responseSuccess() = TextUtils.equals("success", message)
}
