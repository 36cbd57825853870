/*
 * Turns an Orchestra push message into an ordered broadcast inside the app and shows a
 * high-priority notification only when no receiver claims it. handleMessage converts the data map
 * into a Payload and hands it to OrihsNotificationReceivedBroadcastManager together with an
 * OrchestraNotificationCallback. When the broadcast completes, the manager invokes the callback
 * with a flag saying whether a receiver handled it. If none did, the callback brings the app to
 * init level 2 and posts a notification. Tapping it opens the access request detail screen when
 * the payload has an id, otherwise the Orchestra entry point or the keychain.
 */
package com.brabefen.luna.system.notifications.handler.v3.orihs

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.annotation.VisibleForTesting
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.text.HtmlCompat
import com.brabefen.luna.Luna
import com.brabefen.luna.R
import com.brabefen.luna.constants.GsonSingleton
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.orchestra.util.OrchestraUtils
import com.brabefen.luna.orchestra.v1.request.AccessRequestDetailActivity
import com.brabefen.luna.system.notifications.ChannelManager
import com.brabefen.luna.system.notifications.handler.GcmMessageHandler
import com.brabefen.luna.system.notifications.handler.v3.Payload
import com.brabefen.luna.ui.main.keychain.KeychainActivity
import com.google.firebase.messaging.RemoteMessage
import org.slf4j.LoggerFactory

internal class OrchestraGcmMessageHandlerV3 : GcmMessageHandler {

    override fun handleMessage(context: Context, remoteMessage: RemoteMessage) {
        val data = remoteMessage.data

        // Map keys are matched against the serialized names "title", "message" and "accessID"; a
        // missing key leaves its field null and other keys are ignored. The map goes through
        // toJsonTree first because fromJson reads JSON, not a Map.
        val payload = GsonSingleton.get().let { gson -> gson.fromJson(gson.toJsonTree(data), Payload::class.java) }

        logger.debug("Received new Orchestra message")

        // A new manager is created per message; it is also the final receiver of its own ordered
        // broadcast, so the callback runs once all app receivers have seen the payload.
        val broadcastManager = OrihsNotificationReceivedBroadcastManager(
            OrchestraNotificationCallback()
        )

        broadcastManager.broadcast(context, payload)
    }

    /**
     * Receives the result of the ordered broadcast and notifies the user when no receiver handled the message
     */
    class OrchestraNotificationCallback : (Context, Intent, Payload, Boolean) -> Unit {

        /**
         * Called by the manager after the ordered broadcast finishes; received is true when some
         * receiver changed the result code.
         */
        override fun invoke(context: Context, intent: Intent, payload: Payload, received: Boolean) {
            showNotification(context, intent, payload, received)
        }

        @VisibleForTesting internal fun createAccessRequestIntent(
            context: Context,
            accessRequestId: String
        ): PendingIntent {
            val contentIntent = AccessRequestDetailActivity.newIntent(context, accessRequestId)
            // Clearing the flags first drops whatever newIntent set, so only the three flags added
            // next apply.
            contentIntent.flags = 0
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)

            // The request code comes from the id's hash, so different ids usually get separate
            // PendingIntents, and FLAG_UPDATE_CURRENT refreshes the extras when the same id
            // arrives again.
            return PendingIntent.getActivity(context, accessRequestId.hashCode(), contentIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        }

        @VisibleForTesting internal fun createOrchestraEntryIntent(context: Context): PendingIntent {
            val intent = if (AppFeaturesModel.isOrchestraEnabled()) {
                OrchestraUtils.newOrchestraEntryPointIntent(context)
            } else {
                // fall back to the keychain
                Intent(context, KeychainActivity::class.java)
            }

            // With a fixed request code and no update flag, a matching PendingIntent that already
            // exists is returned unchanged.
            return PendingIntent.getActivity(context, 807, intent, PendingIntent.FLAG_IMMUTABLE)
        }

        private fun buildContentIntent(context: Context, payload: Payload): PendingIntent {
            val accessRequestId = payload.accessRequestId
            // Only null takes the entry-point path; any non-null id, even an empty one, goes to
            // the detail screen.
            return if (accessRequestId == null) {
                logger.debug("No Access Request Id relayed")
                createOrchestraEntryIntent(context)
            } else {
                logger.debug("AccessRequest ID found '$accessRequestId'")
                createAccessRequestIntent(context, accessRequestId)
            }
        }

        private fun showNotification(context: Context, intent: Intent, payload: Payload, received: Boolean) {
            if (received) {
                logger.info("Notification broadcast has been handled.  Nothing else to do here.")
                return
            }

            // Repeats initToLevel(2) until currentInitLevel reports 2 or higher, so the steps
            // below only run once the app has reached that level; this blocks the calling thread
            // until then.
            while (Luna.getApp().currentInitLevel < 2) {
                Luna.getApp().initToLevel(2)
            }

            logger.info("Notification broadcast not handled.  Notifying user.")

            val notificationChannelId =
                ChannelManager.getChannelId(ChannelManager.ChannelType.ORCHESTRA_ACCESS_REQUEST_NOTIFICATION)
            // Title and message are parsed as HTML; a null value stays null and the builder shows
            // nothing for it.
            val title = payload.title?.let {
                HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }

            val message = payload.message?.let {
                HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }

            // open an activity on click
            val notification = NotificationCompat.Builder(context, notificationChannelId)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(buildContentIntent(context, payload))
                .build()

            // The tag is the access request id and the numeric id is fixed. A repeated request id
            // replaces its earlier notification while different ids stack, and messages without an
            // id all share one tag, so each replaces the previous one.
            val notificationTag = payload.accessRequestId ?: ""
            NotificationManagerCompat.from(context).notify(notificationTag, 2001, notification)
            logger.debug("Notification sent")
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(OrchestraGcmMessageHandlerV3::class.java.simpleName)
    }
}
