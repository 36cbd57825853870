/*
 * Request body that Gson serializes to create an unverified PIN credential; lockId is required,
 * while the name and phone fields may be null.
 */
package com.quabevan.model.data.credentials

import com.google.gson.annotations.SerializedName

data class CreateUnverifiedUserPinTypeCredentialRequestBody(
    @SerializedName("lockID")
    val lockId: String,
    @SerializedName("firstName")
    val firstName: String?,
    @SerializedName("lastName")
    val lastName: String?,
    @SerializedName("phone")
    val phone: String?
)
