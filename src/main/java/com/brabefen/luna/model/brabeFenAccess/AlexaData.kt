/*
 * Gson-mapped code and message pair; both fields may be null.
 */
package com.brabefen.luna.model.brabeFenAccess

import com.google.gson.annotations.SerializedName

data class AlexaData(
    @SerializedName("code")
    val code: String?,
    @SerializedName("message")
    val message: String?
)
