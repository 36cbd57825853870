/*
 * Gson model of a reply whose only field is a packet string.
 */
package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

data class InitiateBLECommunicationResponse(
    @SerializedName("packet")
    val packet: String
)
