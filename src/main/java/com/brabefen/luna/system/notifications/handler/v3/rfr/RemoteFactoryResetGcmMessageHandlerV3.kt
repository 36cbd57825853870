package com.brabefen.luna.system.notifications.handler.v3.rfr

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.text.HtmlCompat
import com.brabefen.luna.R
import com.brabefen.luna.constants.GsonSingleton
import com.brabefen.luna.system.notifications.ChannelManager
import com.brabefen.luna.system.notifications.handler.GcmMessageHandler
import com.brabefen.luna.system.notifications.handler.v3.Payload
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.view.RFRNotificationActivity
import com.google.firebase.messaging.RemoteMessage
import org.slf4j.LoggerFactory

/**
 * Turns a remote factory reset push into a high-priority notification that opens
 * RFRNotificationActivity.
 */
class RemoteFactoryResetGcmMessageHandlerV3 : GcmMessageHandler {

    companion object {
        private val logger = LoggerFactory.getLogger(RemoteFactoryResetGcmMessageHandlerV3::class.java.simpleName)
    }

    /**
     * Creates the immutable content intent that opens the remote factory reset screen.
     */
    private fun createContentIntent(context: Context): PendingIntent {
        val intent = RFRNotificationActivity.createIntent(context)
        // Assignment replaces any flags createIntent set. NEW_TASK is needed because the activity
        // is started from outside an activity task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Fixed request code 808 means every notification resolves to the same PendingIntent.
        // FLAG_IMMUTABLE stops the receiver from altering the intent.
        return PendingIntent.getActivity(
            context,
            808,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Show notification to user requesting remote factory reset
     *
     * @param context [Context] used when the notification is shown, passed to the notification call.
     * @param payload [Payload] model generated from GcmMessage data.
     */
    private fun showNotification(context: Context, payload: Payload) {
        val notificationChannelId = ChannelManager.getChannelId(ChannelManager.ChannelType.REMOTE_FACTORY_RESET_NOTIFICATION)

        // Title and message may carry HTML markup. A null field stays null, so that part of the
        // notification is left blank.
        val title = payload.title?.let {
            HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        val message = payload.message?.let {
            HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

        // BigTextStyle shows the full message when expanded. AutoCancel removes the notification
        // once it is tapped.
        val notification = NotificationCompat.Builder(context, notificationChannelId)
            .setDefaults(Notification.DEFAULT_ALL)
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(createContentIntent(context))
            .build()

        /**
         * The notification is tagged with the "accessRequestId".
         */
        val notificationTag = payload.accessRequestId ?: ""
        val notificationManager = NotificationManagerCompat.from(context)
        // Tag plus the fixed id 2002 identify the notification. A repeat for the same
        // accessRequestId replaces the one shown, and different ids appear side by side.
        notificationManager.notify(notificationTag, 2002, notification)

        logger.debug("Remote Factory Reset Notification sent")
    }

    /**
     * Primary entry point for handling the remote factory reset push notification.
     *
     * @param context [Context] used when the notification is shown, passed to the notification call.
     * @param remoteMessage [RemoteMessage] data incoming from firebase.
     */
    override fun handleMessage(context: Context, remoteMessage: RemoteMessage) {
        val gson = GsonSingleton.get()
        // Data keys map onto Payload fields by name, and every value arrives as a string.
        val payload = gson.fromJson(gson.toJsonTree(remoteMessage.data), Payload::class.java)
        logger.debug("Received new Remote Factory Reset message")
        showNotification(context, payload)
    }
}
