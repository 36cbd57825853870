/*
 * Maps the JSON key "token" onto the Kotlin property value.
 */
package com.brabefen.luna.model.brabeFenAccess

import com.google.gson.annotations.SerializedName

data class Token(
    @SerializedName("token")
    val value: String
)
