/*
 * Gson request body carrying the old and new password for a password change.
 */
package com.brabefen.luna.model.settings.user

import com.google.gson.annotations.SerializedName

data class UserPasswordRequest(
    @SerializedName("oldPassword") val oldPassword: String,
    @SerializedName("newPassword") val newPassword: String,
)
