/*
 * Turns camera and doorbell push messages into Android notifications. processNotification is the
 * entry point: it raises the app to init level 2, logs an analytics event, looks up the doorbell
 * and frees a slot when 25 or more notifications are active. It then branches on status to the
 * motion path (notification with an optional image, plus a per-house group summary) or the
 * button-push path (missed call, text-only, or a full-screen ringing call). Notification IDs come
 * from CameraPushMessageReason, whose bases share one process-wide counter and a per-house
 * summary-ID cache. Image downloads and missed-call posting run on the handler's own IO coroutine
 * scope.
 */
package com.brabefen.luna.system.notifications.handler

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.service.notification.StatusBarNotification
import android.telecom.TelecomManager
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.brabefen.luna.Luna
import com.brabefen.luna.R
import com.brabefen.luna.analytics.LunaEventV2
import com.brabefen.luna.cameras.CameraPushLandingActivity
import com.brabefen.luna.cameras.ThumbnailUtil
import com.brabefen.luna.cameras.livestream.IncomingVideoCallActivity
import com.brabefen.luna.constants.GsonSingleton
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.model.doorbell.settings.EagleSettings
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.system.notifications.ChannelManager
import com.brabefen.luna.system.notifications.handler.CameraPushMessageHandler.CameraPushMessageReason.DOORBELL_CALL
import com.brabefen.luna.system.notifications.handler.CameraPushMessageHandler.CameraPushMessageReason.INTERNAL_INTEGRATION
import com.brabefen.luna.system.notifications.handler.CameraPushMessageHandler.CameraPushMessageReason.MOTION
import com.brabefen.luna.system.notifications.handler.CameraPushMessageHandler.CameraPushMessageReason.ON_DEMAND
import com.brabefen.luna.system.videostream.DoorbellStreamServices
import com.brabefen.luna.system.videostream.VideoStreamCallRecord
import com.brabefen.luna.ui.main.house.HouseActivity
import com.brabefen.luna.utils.AuResult
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import org.slf4j.LoggerFactory
import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeParseException
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject

/**
 * Class to process camera push messages and display appropriate notifications.
 */
class CameraPushMessageHandler @Inject constructor(
    private val doorbellRepository: DoorbellRepository,
    private val doorbellStreamServices: DoorbellStreamServices
) {

    /**
     * Each reason owns an ID range starting at its base, and IDs are base plus a counter shared by
     * all four reasons. For example, after three IDs have been handed out in total, the next one
     * is 1880000004 for MOTION or 1341 for DOORBELL_CALL.
     */
    enum class CameraPushMessageReason(private val notificationBaseId: Int) {
        MOTION(1880_000_000),
        DOORBELL_CALL(1337),
        ON_DEMAND(1890_000_000),
        INTERNAL_INTEGRATION(1900_000_000);

        /**
         * getAndIncrement returns the value before incrementing, so the first ID ever issued is
         * base + 1. For DOORBELL_CALL that is 1338, which stays clear of the fixed ringing ID
         * 1337.
         */
        fun getNextNotificationId(): Int =
            notificationBaseId + notificationIdIncrement.getAndIncrement()

        /**
         * Gives a stable summary ID per house. The first call for a house uses up one counter
         * value in the range of whichever reason asked. Later calls for that house get the cached
         * value whatever the reason, because the cache is keyed by house ID only.
         */
        fun getGroupSummaryNotificationId(houseId: String): Int {
            return houseSummaryNotificationIds.computeIfAbsent(houseId) {
                getNextNotificationId()
            }.also {
                logger.debug("getGroupSummaryNotificationId($houseId) = $it")
            }
        }

        companion object {
            /**
             * Process-wide counter behind getNextNotificationId for every reason. It starts at 1
             * and lives only in memory, so it starts over in a new process.
             */
            private val notificationIdIncrement = AtomicInteger(1)

            // keeps it forever, entries are never removed.
            private val houseSummaryNotificationIds = mutableMapOf<String, Int>()
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(CameraPushMessageHandler::class.java)
        const val JSON_KEY_REASON = "reason"
        const val JSON_REASON_ONDEMAND = "ONDEMAND"
        const val JSON_REASON_INTERNAL_INTEGRATION = "INTERNAL_INTEGRATION"

        /**
         * Process-wide flag readable by other code. Within this file it is only ever set to false,
         * by dismissDoorbellNotifications, and each change is logged.
         */
        var ringing: Boolean = false
            set(value) {
                field = value
                logger.debug("Set ringing flag = $value")
            }

        /**
         * Cancels the notifications with ID 1337 (the ID postIncomingCallNotification posts under)
         * and ID 41884 (the value of LunaNotifications.MISSED_CALL_NOTIFICATION_ID), then clears
         * the ringing flag.
         */
        fun dismissDoorbellNotifications(context: Context) {
            logger.info("dismissNotification")
            val appContext = context.applicationContext
            val notificationManager = NotificationManagerCompat.from(appContext)
            notificationManager.cancel(1337)
            notificationManager.cancel(41884)
            ringing = false
        }

        /**
         * Posts a missed-call notification that opens the house's activity feed. When the
         * doorbell's recent snapshot is under five minutes old, it also posts a second
         * notification carrying that image. It suspends while the bitmap loads, and both callers
         * in this class launch it on the IO scope.
         */
        suspend fun postMissedCallNotification(context: Context, doorbell: Doorbell) {
            logger.debug("Posting missed call notification for {}", doorbell)

            // Check if we have a recent snapshot
            val cameraImageRecent = doorbell.recentImage.timestamp?.let {
                // The timestamp must be an ISO zoned date-time string. A missing or unparsable
                // timestamp yields null, which makes cameraImageRecent false.
                try {
                    ZonedDateTime.parse(it).toInstant()
                } catch (e: DateTimeParseException) {
                    logger.warn("recentImage.timestamp parse error: ${doorbell.recentImage.timestamp}", e)
                    null
                }
            }?.run {
                // toMinutes truncates, so a snapshot 4 min 59 s old gives 4 and counts as recent,
                // while one exactly 5 minutes old does not. A timestamp in the future gives a
                // negative value and also counts as recent.
                Duration.between(this, Instant.now()).toMinutes() < 5L
            } ?: false

            // Tap to go to activity feed
            val pendingIntentActivityFeed = doorbell.houseID?.let { homeID ->
                PendingIntent.getActivity(
                    context,
                    homeID.hashCode(),
                    HouseActivity.createIntentToActivityFeed(context, homeID),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

            // If this is null, nothing is posted at all, because both notify calls below are
            // null-safe.
            val notificationManager: NotificationManager? =
                context.getSystemService(NotificationManager::class.java)

            val contentText = context.getString(R.string.missed_call_from, doorbell.name)
            val title = context.getString(R.string.missed_call)

            // The content intent is null when the doorbell has no house ID, so the notification
            // then opens nothing when tapped. Otherwise its request code is the house ID's hash,
            // so missed calls from one house share and update a single PendingIntent.
            val builder = NotificationCompat.Builder(
                context,
                ChannelManager.getChannelId(ChannelManager.ChannelType.DOORBELL_CALL_NOTIFICATION)
            )
                .setAutoCancel(true)
                .setCategory(NotificationCompat.CATEGORY_MISSED_CALL)
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setContentTitle(title)
                .setContentText(contentText)
                .setContentIntent(pendingIntentActivityFeed)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setGroup(doorbell.houseID)

            // BigTextStyle(builder) attaches the style to the same builder, which the image branch
            // below reuses and restyles.
            val notification =
                if (cameraImageRecent) {
                    NotificationCompat.BigTextStyle(builder)
                        .setSummaryText(contentText)
                        .build()
                } else {
                    builder.build()
                }

            // Each missed call takes a fresh DOORBELL_CALL ID (1338 upward), so successive missed
            // calls stack instead of replacing one another.
            notificationManager?.notify(
                DOORBELL_CALL.getNextNotificationId(),
                notification
            )

            // The image is posted as a second notification under another fresh ID rather than as
            // an update of the first. If the bitmap fails to load, only the text notification
            // remains.
            if (cameraImageRecent) {
                ThumbnailUtil.loadBitmap(
                    context,
                    doorbell.recentImage.url,
                    doorbell.contentToken
                )?.let { bitmap ->
                    notificationManager?.notify(
                        DOORBELL_CALL.getNextNotificationId(),
                        NotificationCompat.BigPictureStyle(builder)
                            .bigPicture(bitmap)
                            .setSummaryText(contentText)
                            .build()
                    )
                }
            }
        }
    }

    /**
     * Handler-owned scope for fire-and-forget work: missed-call posting, controller preloading and
     * snapshot downloads. Callers return without waiting for these jobs.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Sends the call-record decline broadcast
     * and posts a [postMissedCallNotification]
     */
    internal fun declineIncomingCall(context: Context, camera: Doorbell, missingPermission: Boolean = false) {
        // The broadcast is limited to this app's package and carries the doorbell ID under the
        // doorbell extras key.
        context.sendBroadcast(
            Intent(VideoStreamCallRecord.CallRecordAction.DECLINE.value)
                .setPackage(context.packageName)
                .putExtra("com.brabefen.luna.extras.doorbell", camera.id)
        )

        // Runs after the decline broadcast has been sent, and the caller does not wait for the
        // missed-call notification.
        scope.launch {
            postMissedCallNotification(context, camera)
        }
    }

    /**
     * The notification ID is used as the request code, so each notification gets its own
     * PendingIntent. With FLAG_UPDATE_CURRENT, a shared code would overwrite the extras of earlier
     * notifications' intents.
     */
    private fun createLandingPendingIntent(
        context: Context,
        notificationId: Int,
        notificationData: NotificationData
    ): PendingIntent {
        return PendingIntent.getActivity(
            context,
            notificationId,
            CameraPushLandingActivity.createIntent(context, notificationData),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Builds the accept action. From Android 12 (S) it opens IncomingVideoCallActivity directly,
     * because apps targeting that version may not start activities from a receiver or service
     * launched by a notification. Earlier versions send the RESPOND call-record broadcast instead.
     * Both variants use request code 8876.
     */
    private fun createCallPendingIntent(
        context: Context,
        doorbell: Doorbell,
        analyticsData: HashMap<String, String>
    ): PendingIntent {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The last argument is true here and false in the tap intent of
            // postIncomingCallNotification. Apart from the request code, that is the only
            // difference between the accept and tap intents.
            IncomingVideoCallActivity.createIntent(
                context,
                doorbell.id.orEmpty(),
                doorbell.houseName,
                doorbell.name,
                analyticsData,
                true
            ).setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
            ).let { intent ->
                PendingIntent.getActivity(
                    context, 8876,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        } else {
            Intent(
                VideoStreamCallRecord
                    .CallRecordAction.RESPOND.value
            ).putExtra(
                "com.brabefen.luna.extras.doorbell",
                doorbell.id
            ).let { intent ->
                PendingIntent.getBroadcast(
                    context, 8876, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        }
    }

    /**
     * Reads the reason field as a JSON array of strings, so ["ONDEMAND"] gives ON_DEMAND. ONDEMAND
     * wins when both known values are present. A missing field, malformed JSON or no known value
     * gives MOTION, and DOORBELL_CALL is never returned.
     */
    private fun parseReason(data: Map<String, String>): CameraPushMessageReason {
        val jsonReasonArray = data[JSON_KEY_REASON]?.let { jsonString ->
            try {
                GsonSingleton.get().fromJson(
                    jsonString,
                    JsonArray::class.java
                ).map {
                    it.asString
                }
            } catch (jsonEx: JsonSyntaxException) {
                // just fallthrough
                logger.warn("Failed to parse push message reason as string array: $jsonString")
                // Treated like a missing field, so the message falls back to MOTION.
                null
            }
        }
        return when {
            jsonReasonArray?.contains(JSON_REASON_ONDEMAND) == true -> ON_DEMAND
            jsonReasonArray?.contains(JSON_REASON_INTERNAL_INTEGRATION) == true -> INTERNAL_INTEGRATION
            else -> MOTION
        }
    }

    /**
     * Posts a plain text notification for a text-only doorbell press. The ID always comes from
     * DOORBELL_CALL, whatever reason notificationData carries, and a tap opens
     * CameraPushLandingActivity with the data.
     */
    @SuppressLint("MissingPermission")
    fun postTextOnlyNotification(context: Context, notificationData: NotificationData) {
        logger.debug("postTextOnlyDoorbellPushNotification {}", notificationData.cameraId)
        val reason = DOORBELL_CALL
        val notificationId = reason.getNextNotificationId()
        notificationData.showNotification(
            context,
            notificationId,
            createLandingPendingIntent(context, notificationId, notificationData)
        )
    }

    /**
     * Shows the ringing doorbell call as a full-screen, max-priority notification under the fixed
     * ID 1337, with accept and decline buttons, then sends the ring broadcast. Because the ID is
     * fixed, a second press replaces the current ringing notification instead of adding another.
     */
    @SuppressLint("MissingPermission")
    internal fun postIncomingCallNotification(
        context: Context,
        doorbell: Doorbell,
        notificationData: NotificationData,
        analyticsData: HashMap<String, String>
    ) {
        logger.info("processButtonPushNotification")
        val doorbellId = doorbell.id.orEmpty()
        // The in-call check needs READ_PHONE_STATE. Without that permission the check is skipped,
        // and the doorbell rings even during a phone call.
        if (
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
            == PackageManager.PERMISSION_GRANTED
        ) {
            // A phone call in progress turns the press into an immediate decline plus a
            // missed-call notification, and nothing rings.
            val isInCall = context.getSystemService(TelecomManager::class.java)!!.isInCall
            if (isInCall) {
                logger.warn("Doorbell was pressed but user is in phone call, so we don't ring.")
                declineIncomingCall(context, doorbell)
                // skip the rest of the method
                return
            }
        }

        // ensure the doorbell stream controller is pre-loaded
        scope.launch {
            // Launched without waiting, so the notification below is posted while the controller
            // may still be loading. The await here only delays the log line.
            doorbellStreamServices.getController(doorbell, context).await()
            logger.info("Pre-loaded doorbellcontroller")
        }

        //pending intents

        // notification cancels

        val cameraCallCancelIntent = Intent(
            VideoStreamCallRecord.CallRecordAction.DECLINE.value
        ).putExtra(
            "com.brabefen.luna.extras.doorbell",
            doorbellId
        ).setPackage(context.packageName).let { intent ->
            PendingIntent.getBroadcast(
                context, 8878,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        // The decline broadcast above (code 8878) serves the decline button, swipe-away and the
        // hidden ignore action. This tap intent (code 8877) is also used as the full-screen
        // intent.
        val cameraTapPendingIntent =
            IncomingVideoCallActivity.createIntent(
                context,
                doorbellId,
                doorbell.houseName,
                doorbell.name,
                analyticsData,
                false
            ).setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
            ).let { intent ->
                PendingIntent.getActivity(
                    context, 8877,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }

        val cameraOpenVideoPendingIntent = createCallPendingIntent(context, doorbell, analyticsData)

        // One RemoteViews serves both the collapsed and the expanded layout. Its buttons fire the
        // same PendingIntents as the invisible actions below.
        val customView =
            RemoteViews(context.packageName, R.layout.video_call_notification_layout).also {
                it.setTextViewText(R.id.text_title, doorbell.name)
                it.setTextViewText(
                    R.id.text_body,
                    context.getString(R.string.incoming_call_product_name)
                )
                it.setOnClickPendingIntent(
                    R.id.button_decline,
                    cameraCallCancelIntent
                )
                it.setOnClickPendingIntent(
                    R.id.button_accept,
                    cameraOpenVideoPendingIntent
                )
            }

        // setDeleteIntent makes swiping the notification away send the decline broadcast. The
        // full-screen intent can open the call screen directly, for example over the lock screen.
        // Invisible actions are not drawn in the notification itself but are offered to other
        // surfaces such as wearables.
        val notification: Notification = NotificationCompat.Builder(
            context,
            ChannelManager.getChannelId(ChannelManager.ChannelType.DOORBELL_CALL_NOTIFICATION)
        )
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setContentText(notificationData.content)
            .setCustomContentView(customView)
            .setCustomBigContentView(customView)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setAutoCancel(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setDeleteIntent(cameraCallCancelIntent)
            .setContentIntent(cameraTapPendingIntent)
            .setFullScreenIntent(cameraTapPendingIntent, true)
            .addInvisibleAction(
                R.drawable.close_copy_2,
                context.getString(R.string.all_ignore),
                cameraCallCancelIntent
            )
            .addInvisibleAction(
                R.drawable.phone_answer,
                context.getString(R.string.all_answer),
                cameraOpenVideoPendingIntent
            )
            .build()
        // 1337 is the ID that dismissDoorbellNotifications cancels.
        NotificationManagerCompat.from(context).notify(
            1337,
            notification
        )
        // Same action string as LunaNotifications.DOORBELL_RING_NOTIFICATION_ACTION. It is sent
        // only after the notification has been posted and is limited to this package.
        context.sendBroadcast(
            Intent("DOORBELL_RING_NOTIFICATION_ACTION")
                .putExtra("com.brabefen.luna.extras.doorbell", doorbellId)
                .setPackage(context.packageName)
        )
    }

    /**
     * Post the basic notification, then download the snapshot image
     * and update the notification with it.
     */
    @SuppressLint("MissingPermission")
    fun postMotionNotificationWithImage(
        context: Context,
        notificationData: NotificationData,
        imageJson: String?
    ) {
        // The image field is a JSON object, and secure_url is preferred over url. For example,
        // {"url":"a","secure_url":"b"} yields b. A null imageJson or neither key yields null, so
        // only the text notification is posted.
        val imageUrl = imageJson?.let {
            GsonSingleton.get().fromJson(it, JsonObject::class.java)
                .let { jsonObject ->
                    when {
                        jsonObject.has("secure_url") -> {
                            jsonObject["secure_url"].asString
                        }
                        jsonObject.has("url") -> {
                            jsonObject["url"].asString
                        }
                        else -> null
                    }
                }

        }
        // This ID is reused below, so the image version replaces the text version in place.
        val notificationId = notificationData.reason.getNextNotificationId()

        createLandingPendingIntent(context, notificationId, notificationData)
            .also {
                // create and show basic notification.
                val notification = notificationData.buildNotification(
                    context,
                    it
                )
                // The text notification appears at once, before any download starts.
                NotificationManagerCompat.from(context)
                    .notify(
                        notificationId,
                        notification.build()
                    )

                if (imageUrl != null) {
                    // download image, use the bitmap to update the existing notification.
                    scope.launch {
                        // The content token needed for the image comes from the doorbell
                        // repository, not from the push. A failed lookup yields null and leaves
                        // the text notification unchanged.
                        doorbellRepository.getDoorbell(notificationData.cameraId).let {
                            if (it is AuResult.Success) {
                                it.value.contentToken.let { contentToken ->
                                    if (contentToken.isNullOrBlank()) {
                                        logger.warn(
                                            "No protectedContentToken in push, " +
                                                    "image probably wont work!"
                                        )
                                    }
                                    ThumbnailUtil.loadBitmap(
                                        context,
                                        imageUrl,
                                        contentToken
                                    )
                                }
                            } else {
                                // Results that are neither Success nor Failure also yield null,
                                // but without a log entry.
                                if (it is AuResult.Failure) {
                                    logger.error(
                                        "Failed to getDoorbell {}",
                                        notificationData.cameraId,
                                        it.error
                                    )
                                }
                                null
                            }
                        }?.let { bitmap ->
                            notification.setStyle(
                                NotificationCompat.BigPictureStyle()
                                    .bigPicture(bitmap)
                                    .setSummaryText(notificationData.content)
                            )
                            // Notifying again with the same ID and the same builder, now restyled
                            // with BigPictureStyle, updates the existing notification. If the user
                            // dismissed it in the meantime, it is posted again.
                            NotificationManagerCompat.from(context)
                                .notify(
                                    notificationId,
                                    notification.build()
                                )
                        }
                    }
                }
            }
    }

    /**
     * Posts or refreshes the group summary for a house's notifications.
     * getGroupSummaryNotificationId is stable per house, so each call updates the same summary,
     * and its InboxStyle lists only the content line of the latest call.
     */
    @SuppressLint("MissingPermission")
    fun postGroupSummaryNotification(context: Context, notificationData: NotificationData) {
        // The request code is the house's summary ID, and FLAG_ONE_SHOT means the summary's tap
        // intent can be sent only once.
        val summaryIntent = PendingIntent.getActivity(
            context,
            notificationData.reason.getGroupSummaryNotificationId(notificationData.houseId),
            HouseActivity.createIntentToActivityFeed(context, notificationData.houseId),
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
        logger.debug("Creating group summary notification for {}", notificationData.houseId)
        // Uses the channel of the triggering notification. setGroup(houseId) matches the group key
        // that buildNotification puts on the child notifications.
        val notification: Notification = NotificationCompat.Builder(
            context,
            notificationData.channelId
        )
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setStyle(
                NotificationCompat.InboxStyle()
                    .setSummaryText(notificationData.houseName)
                    .addLine(notificationData.content)
            )
            .setGroup(notificationData.houseId)
            .setGroupSummary(true)
            .setContentIntent(summaryIntent)
            .build()
        NotificationManagerCompat.from(context)
            .notify(
                notificationData.reason.getGroupSummaryNotificationId(notificationData.houseId),
                notification
            )
    }

    /**
     * Handles one camera push whose status, message, doorbell ID and house name the caller has
     * already extracted. The analytics event is logged before any early return. Room is made
     * before the house-ID check, so a message dropped for a missing house ID may still have
     * cancelled an old notification.
     */
    fun processNotification(context: Context,
                            remoteMessage: RemoteMessage,
                            status: String,
                            message: String,
                            doorbellID: String,
                            houseName: String) {

        // Waits until the app reports init level 2, one level above what the listener service
        // ensures before dispatching.
        while (Luna.getApp().currentInitLevel < 2) {
            Luna.getApp().initToLevel(2)
        }

        // IDs for event tracking
        val callID = remoteMessage.data["callID"] ?: ""
        // A missing callID or dvrID becomes an empty string, so every analytics key has a value.
        val dvrID = remoteMessage.data["dvrID"] ?: ""

        //emit analytics event
        val analyticsData = hashMapOf<String, String>(
            "sentTime" to Instant.ofEpochMilli(remoteMessage.sentTime).toString(),
            "doorbellId" to doorbellID,
            "status" to status,
            "callId" to callID,
            "dvrId" to dvrID,
        )

        LunaEventV2.log("CameraPushMessageReceived") {
            putCustomAttributes(analyticsData)
        }

        val cameraImage = remoteMessage.data["image"]
        val data = remoteMessage.data
        // Parsed for every status, so button pushes also carry MOTION, ON_DEMAND or
        // INTERNAL_INTEGRATION here, never DOORBELL_CALL.
        val reason = parseReason(data)

        logger.info("remoteMessage: ${remoteMessage.messageId}, ${remoteMessage.sentTime} reason=$reason \n\t${remoteMessage.data}")

        // Reads only the local database. A doorbell that is not stored there drops the message
        // without posting anything.
        val doorbell = doorbellRepository.doorbellFromDB(doorbellID)
        if (doorbell == null) {
            logger.error("no doorbell camera that we know about!{}", doorbellID)
            return
        }

        // The threshold 25 below is the same value as LunaNotifications.MAX_ACTIVE_NOTIFICATIONS.
        val systemNotificationManager = context.getSystemService(NotificationManager::class.java)!!
        /*
        we run the risk of hitting the app's limit for active notifications.
        Make some room if needed.
         */
        if (systemNotificationManager.activeNotifications.size >= 25) {
            // A linear scan for the smallest postTime. The strict comparison keeps the
            // earlier-listed entry on ties, so post times 500, 300, 300 select the second entry.
            systemNotificationManager.activeNotifications.run {
                var leastRecent: StatusBarNotification? = null;
                if (size > 0) {
                    var leastRecentPostTime: Long = first().postTime
                    leastRecent = first()
                    for (i in 1 until size) {
                        get(i).postTime.let { postTime ->
                            if (leastRecentPostTime > postTime) {
                                leastRecent = get(i)
                                leastRecentPostTime = postTime
                            }
                        }
                    }
                }
                leastRecent
            }?.also {
                logger.info("Removing oldest notification to fit the next one: ${it.notification}")
                // At most one notification is removed per incoming message.
                systemNotificationManager.cancel(it.id)
                LunaEventV2.log("CANCELED_OLDEST_NOTIFICATION") {
                    putCustomAttribute(
                        "active_notifiation_count",
                        systemNotificationManager.activeNotifications.size
                    )
                }
            }
        }

        val houseID = doorbell.houseID
        // Every notification built below is grouped by this ID, so a doorbell without a house gets
        // nothing posted.
        if (houseID == null) {
            logger.error("Error discovering HouseID for message")
            return
        }

        // Only the exact statuses doorbell_motion_detected and buttonpush are handled. Anything
        // else is logged as an error.
        if (status == "doorbell_motion_detected") {
            val mode = doorbell.doorbellSettings?.notificationsSettings?.mode
            logger.info("Notification mode is : ${mode?.name}")

            val notificationData = NotificationData(
                ChannelManager.getChannelId(ChannelManager.ChannelType.CAMERA_MOTION_NOTIFICATION),
                reason.takeIf { it == MOTION }?.let {
                    context.getString(R.string.push_motion_detected)
                },
                message,
                houseID,
                houseName,
                doorbell.name,
                doorbellID,
                reason,
                remoteMessage.sentTime
            )

            postMotionNotificationWithImage(
                context,
                notificationData,
                when (mode) {
                    // The snapshot JSON is passed on only in RICH mode. Any other mode, or none,
                    // posts text only.
                    EagleSettings.NotificationMode.RICH -> cameraImage
                    else -> null
                }
            )

            // Posted after the child notification, so the summary shows this message's content.
            postGroupSummaryNotification(context, notificationData)
        } else if (status == "buttonpush") {
            val timestamp = remoteMessage.sentTime

            // Only the exact value text_only selects the text-only path. A missing field leads to
            // a ringing call.
            val textOnly = remoteMessage.data["notificationMode"].let{
                it == "text_only"
            }

            val notificationData = NotificationData(
                ChannelManager.getChannelId(ChannelManager.ChannelType.DOORBELL_CALL_NOTIFICATION),
                null,
                message,
                houseID,
                houseName,
                doorbell.name,
                doorbellID,
                reason,
                timestamp
            )

            // Age is the device clock minus the server's sentTime, truncated to whole seconds. For
            // example, a message sent 45,000 ms ago gives 45, which exceeds 30, so a missed-call
            // notification is posted instead of ringing. An age of 30.9 s gives 30 and still
            // rings, and a sentTime ahead of the device clock gives a negative age that also
            // rings. The limit 30 equals DOORBELL_RING_NOTIFICATION_TIMEOUT_SECS.
            val ageSeconds = Duration.ofMillis(System.currentTimeMillis() - timestamp).seconds
            if (ageSeconds > 30) {
                logger.warn("Received an incoming call notification, but it was sent {} seconds ago.", ageSeconds)
                LunaEventV2.log("DoorbellCallPushMessageTooOld"){
                    putCustomAttribute("apparent_age_seconds", ageSeconds)
                    putCustomAttributes(analyticsData)
                }
                scope.launch{
                    postMissedCallNotification(context, doorbell)
                }
            }
            else if(textOnly){
                // The summary ID here comes from the parsed reason, not from DOORBELL_CALL.
                postTextOnlyNotification(context, notificationData)
                postGroupSummaryNotification(context, notificationData)
            }
            else {
                // A fresh press that is not text-only still becomes a decline if the user is on a
                // phone call.
                postIncomingCallNotification(context, doorbell, notificationData, analyticsData)
            }
       } else {
            logger.error("Unhandled push message type status: {}", status)
        }
    }

    /**
     * Parcelable so it can be handed to CameraPushLandingActivity.createIntent. creationDate holds
     * the push's sentTime in epoch milliseconds, and a null title produces a notification without
     * a title.
     */
    @Parcelize
    data class NotificationData(
        val channelId: String, val title: String?, val content: String, val houseId: String,
        val houseName: String?, val cameraName: String, val cameraId: String,
        val reason: CameraPushMessageReason,
        val creationDate: Long
    ) : Parcelable
}

/**
 * Builds and posts in one step under the caller's ID. Code that must restyle the notification
 * later uses buildNotification and keeps the builder.
 */
@SuppressLint("MissingPermission")
internal fun CameraPushMessageHandler.NotificationData.showNotification(
    context: Context,
    notificationId: Int,
    pendingIntent: PendingIntent
) = buildNotification(context, pendingIntent).run {
    NotificationManagerCompat.from(context).run {
        notify(notificationId, build())
    }
}

/**
 * Returns the unbuilt builder, so postMotionNotificationWithImage can add an image style and build
 * again under the same ID. The group key houseId ties these notifications to the house summary.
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
