/*
 * Gson request body carrying a single action string, such as ACTION_ACTIVATE.
 */
package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

const val ACTION_ACTIVATE = "activate"

data class ActionRequestDto(
    @SerializedName("action")
    val action: String
)
