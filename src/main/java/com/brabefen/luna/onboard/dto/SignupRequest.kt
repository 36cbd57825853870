/*
 * Request body for signup, serialized with Gson, carrying the identifier, its type, a credential,
 * install ID and region, plus optional email, phone and SMS hash.
 */
package com.brabefen.luna.onboard.dto

import com.google.gson.annotations.SerializedName

/**
 * Each JSON key matches its property name except installId, which maps to "installID";
 * allowEmailNotify defaults to false.
 */
data class SignupRequest(
    @SerializedName("identifierType")
    val identifierType: String,
    @SerializedName("identifier")
    val identifier: String,
    @SerializedName("credential")
    val credential: String,
    @SerializedName("installID")
    val installId: String,
    @SerializedName("region")
    val region: String,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("phone")
    val phone: String? = null,
    @SerializedName("allowEmailNotify")
    val allowEmailNotify: Boolean? = false,
    @SerializedName("smsHashString")
    val smsHashString: String? = null
)
