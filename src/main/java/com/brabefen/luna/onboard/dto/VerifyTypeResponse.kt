/*
 * Response pairing a verification type string with a list of string values.
 */
package com.brabefen.luna.onboard.dto

import com.google.gson.annotations.SerializedName

data class VerifyTypeResponse(
    @SerializedName("type")
    val type: String,
    @SerializedName("value")
    val value: List<String>
)
