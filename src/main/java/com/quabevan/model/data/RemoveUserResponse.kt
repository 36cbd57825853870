/*
 * Gson model of the result of removing a user: notification channel, transaction IDs and
 * AsyncErrors.
 */
package com.quabevan.model.data

import com.google.gson.annotations.SerializedName

/**
 * All three fields are nullable, so any absent key leaves its field null.
 */
data class RemoveUserResponse(
    @SerializedName("notificationChannel") var notificationChannel: NotificationChannelData?,
    @SerializedName("transactionIDs") var transactionIDs: List<String>?,
    @SerializedName("asyncErrors") var asyncErrors: AsyncErrors?
)
