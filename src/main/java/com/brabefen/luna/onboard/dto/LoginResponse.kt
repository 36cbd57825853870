/*
 * Holds a parsed login reply: which identifier or verification steps remain, the allowed
 * verification types, and the step and access tokens.
 */
package com.brabefen.luna.onboard.dto

import com.google.gson.annotations.SerializedName

data class LoginResponse(
        @SerializedName("needIdentifier")
        val needIdentifier: Boolean,
        @SerializedName("needVerify")
        val needVerify: Boolean,
        @SerializedName("verifyTypes")
        val verifyTypes: List<VerifyTypeResponse>,
        @SerializedName("requireReCaptcha")
        val requireReCaptcha: Boolean = false,
        val stepToken: String,
        val accessToken: String
)
