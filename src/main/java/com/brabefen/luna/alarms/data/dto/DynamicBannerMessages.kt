/*
 * Gson model wrapping banner messages; the no-argument constructor gives an empty list.
 */
package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

data class DynamicBannerMessages(
    @SerializedName("messages")
    val messages: List<DynamicMessageBody>
) {
    constructor(): this(listOf())
}
