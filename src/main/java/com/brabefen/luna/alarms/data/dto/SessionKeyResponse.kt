/*
 * Reads a session key string from the all-lowercase JSON key sessionkey.
 */
package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

data class SessionKeyResponse(

    @SerializedName("sessionkey")
    val sessionKey: String

)
