/*
 * Gson model pairing a Protocol type with the identifier of one notification channel.
 */
package com.quabevan.model.data

import com.google.gson.annotations.SerializedName

data class NotificationChannelData(
    @SerializedName("type")  var type: Protocol,
    @SerializedName("identifier") var identifier: String
)
