/*
 * Converts a notification mode to query text matching its Gson names, with Lock reached through
 * the else branch; also holds one ID constant.
 */
@file:JvmName("LockNotificationsKt")

package com.brabefen.luna.model.settings.user

const val NotificationOneTouchId = "onetouchlock"

fun LockNotificationType.toQueryString(): String {
    return when (this) {
        LockNotificationType.Both -> "both"
        LockNotificationType.Neither -> "neither"
        LockNotificationType.UnLock -> "unlock"
        else -> "lock"
    }
}
