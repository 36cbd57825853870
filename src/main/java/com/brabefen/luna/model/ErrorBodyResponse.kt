/*
 * Gson maps the message and code strings of an error body into this class.
 */
package com.brabefen.luna.model

import com.google.gson.annotations.SerializedName

data class ErrorBodyResponse(
        @SerializedName("message") val message: String,
        @SerializedName("code") val code: String
)
