/*
 * Gson JSON shape pairing an identifier with its type string.
 */
package com.brabefen.luna.onboard.dto

import com.google.gson.annotations.SerializedName

data class ForgotPwdSessionRequest(
    @SerializedName("identifierType") val identifierType: String,
    @SerializedName("identifier") val identifier: String
)
