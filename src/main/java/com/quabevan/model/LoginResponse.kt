/*
 * Holds the login reply decoded by Gson, with the session token and its expiry, the user's
 * identity and names, and flags for each kind of credential.
 */
package com.quabevan.model

import com.google.gson.annotations.SerializedName

data class LoginResponse(
        @field:SerializedName("installId")
        val installId: String,
        @field:SerializedName("applicationId")
        val applicationId: String,
        @field:SerializedName("userId")
        val userId: String,
        @field:SerializedName("vInstallId")
        val vInstallId: Boolean,
        @field:SerializedName("vPassword")
        val vPassword: Boolean,
        @field:SerializedName("vEmail")
        val vEmail: Boolean,
        @field:SerializedName("vPhone")
        val vPhone: Boolean,
        @field:SerializedName("hasInstallId")
        val hasInstallId: Boolean,
        @field:SerializedName("hasPassword")
        val hasPassword: Boolean,
        @field:SerializedName("hasEmail")
        val hasEmail: Boolean,
        @field:SerializedName("hasPhone")
        val hasPhone: Boolean,
        @field:SerializedName("isLockedOut")
        val isLockedOut: Boolean,
        @field:SerializedName("email")
        val email: Array<String>,
        @field:SerializedName("phone")
        val phone: Array<String>,
        @field:SerializedName("expiresAt")
        val expiresAt: String,
        @field:SerializedName("LastName")
        val lastName: String,
        @field:SerializedName("FirstName")
        val firstName: String,
        @field:SerializedName("accessToken")
        val accessToken: String,
        @field:SerializedName("exp")
        val expTime: String)
