/*
 * Gson pair of an initialization vector, serialized as "iv", and a token.
 */
package com.brabefen.luna.network.http

import com.google.gson.annotations.SerializedName

data class RemoteOperationRequestToken(
    @SerializedName("iv")
    val initializationVector: String,
    @SerializedName("token")
    val token: String
)
