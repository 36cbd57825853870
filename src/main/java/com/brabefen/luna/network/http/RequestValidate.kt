/*
 * Validation body in which the code is required and email and phone are optional.
 */
package com.brabefen.luna.network.http

import com.google.gson.annotations.SerializedName

data class RequestValidate(
    @SerializedName("email") var email: String? = null,
    @SerializedName("phone") var phone: String? = null,
    @SerializedName("code") var code: String
)
