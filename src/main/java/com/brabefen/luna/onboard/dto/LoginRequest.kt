/*
 * Gson JSON shape for login. installId serializes under the key installID, and a null
 * smsHashString is left out under Gson defaults.
 */
package com.brabefen.luna.onboard.dto

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("identifierType") val identifierType: String,
    @SerializedName("identifier") val identifier: String,
    @SerializedName("credential") val credential: String,
    @SerializedName("installID") val installId: String,
    @SerializedName("smsHashString") val smsHashString: String? = null
)
