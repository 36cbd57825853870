/*
 * Gson model for one banner message, tying its text to an event and to the id and type of a
 * resource.
 */
package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

data class DynamicMessageBody(
    @SerializedName("resourceID")
    val resourceId: String,
    @SerializedName("event")
    val event: String,
    @SerializedName("resourceType")
    val resourceType: String,
    @SerializedName("message")
    val message: String
)
