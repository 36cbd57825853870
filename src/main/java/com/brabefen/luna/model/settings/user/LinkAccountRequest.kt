/*
 * Gson request body naming a link type, with an optional code that defaults to null.
 */
package com.brabefen.luna.model.settings.user

import com.google.gson.annotations.SerializedName

data class LinkAccountRequest(
    @SerializedName("type") val type: String,
    @SerializedName("code") val code: String? = null
)
