package com.brabefen.luna.system.notifications.handler

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.brabefen.luna.R

/**
 * The lint permission check is suppressed, so this function does not check notification permission
 * itself.
 */
@SuppressLint("MissingPermission")
internal fun CameraPushMessageHandler.NotificationData.showNotification(
    context: Context,
    notificationId: Int,
    pendingIntent: PendingIntent
) = buildNotification(context, pendingIntent).run {
    NotificationManagerCompat.from(context).run {
        // Reusing a notificationId replaces the notification already shown under that ID.
        notify(notificationId, build())
    }
}

/**
 * Notifications with the same houseId are grouped. Tapping one fires contentIntent and, through
 * auto-cancel, dismisses it.
 */
private fun CameraPushMessageHandler.NotificationData.buildNotification(
    context: Context,
    contentIntent: PendingIntent
) = NotificationCompat.Builder(context, channelId)
    .setShowWhen(true)
    .setCategory(NotificationCompat.CATEGORY_MESSAGE)
    .setSmallIcon(R.drawable.ic_notification_icon)
    .setContentTitle(title)
    .setContentText(content)
    .setAutoCancel(true)
    .setContentIntent(contentIntent)
    .setPriority(NotificationCompat.PRIORITY_MAX)
    .setGroup(houseId)
    .setExtras(Bundle().apply {
        putString("com.brabefen.luna.extras.doorbell", cameraName)
    })
