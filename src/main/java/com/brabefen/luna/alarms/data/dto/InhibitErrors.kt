/*
 * Gson model of one inhibit error, pairing its "_id" key with a code.
 */
package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

data class InhibitErrors(
    @SerializedName("_id")
    val id: String,
    @SerializedName("code")
    val code: String
)
