/*
 * Gson model pairing a lock ID and two user fields with a notification mode, read from capitalized
 * JSON keys.
 */
package com.brabefen.luna.model.settings.user

import com.google.gson.annotations.SerializedName

data class LockNotifications(
    @SerializedName("LockID") val lockId: String,
    @SerializedName("NotifyUser") val notifyUser: String,
    @SerializedName("OtherUserID") val otherUserId: String,
    @SerializedName("NotificationType") val notificationType: LockNotificationType,
)
