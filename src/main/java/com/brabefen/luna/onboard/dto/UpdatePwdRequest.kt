/*
 * Gson request body carrying a new password and its confirmation value.
 */
package com.brabefen.luna.onboard.dto

import com.google.gson.annotations.SerializedName

data class UpdatePwdRequest(
    @SerializedName("password")
    val password: String,
    @SerializedName("confirm")
    val confirm: String
)
