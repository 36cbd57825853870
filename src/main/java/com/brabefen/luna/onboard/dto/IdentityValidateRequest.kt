/*
 * Gson JSON shape with three nullable fields. Gson leaves out null fields unless serializeNulls is
 * set.
 */
package com.brabefen.luna.onboard.dto

import com.google.gson.annotations.SerializedName

data class IdentityValidateRequest(
    @SerializedName("code") val code: String?,
    @SerializedName("identifier") val identifier: String?,
    @SerializedName("password") val password: String?
)
