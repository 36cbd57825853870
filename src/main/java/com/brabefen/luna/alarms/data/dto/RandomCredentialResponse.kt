/*
 * Gson-mapped pair of a credential's type label and its value.
 */
package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

data class RandomCredentialResponse(
    @SerializedName("type")
    val type: String,

    @SerializedName("value")
    val value: String
)
