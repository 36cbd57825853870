/*
 * Gson request body: the address is serialized under the key value, alongside the hash string and
 * the link flag.
 */
package com.brabefen.luna.network.http

import com.google.gson.annotations.SerializedName

data class SendValidationEmail(
    @SerializedName("value")
    val email: String,
    @SerializedName("smsHashString")
    val smsHashString: String,
    @SerializedName("useVerificationLink")
    val useVerificationLink: Boolean
)
