/*
 * Gson model carrying the title and message text for a message body.
 */
package com.quabevan.model.data

import com.google.gson.annotations.SerializedName

data class PinsNotDeletedMessageBody(
    @SerializedName("title") var title: String,
    @SerializedName("message") var message: String
)
