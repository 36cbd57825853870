package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.dto

import com.google.gson.annotations.SerializedName

/**
 * Body of v2/validate/{idType}: the code and identifier for an e-mail or phone, or the password
 * for v2/validate/password. Every field is nullable, and Gson omits null fields.
 */
data class UserIdentifierValidateRequest(
    @SerializedName("code") val code: String?,
    @SerializedName("identifier") val identifier: String?,
    @SerializedName("password") val password: String?
)
