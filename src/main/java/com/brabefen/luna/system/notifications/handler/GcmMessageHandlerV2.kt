/*
 * Turns a v2 Firebase push message into a notification the user can see, or drops it.
 * handleMessage reads the data map and returns early when status is missing or no user is signed
 * in. It sends doorbell events to the camera handler and otherwise posts either a critical
 * full-screen alarm notification or a regular one. Regular notifications take their channel from
 * the status and open either a house screen or a keychain screen carrying alarm extras. Regular
 * notification ids and request codes come from the uptime clock, while every critical alarm reuses
 * one fixed id.
 */
package com.brabefen.luna.system.notifications.handler

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.brabefen.luna.R
import com.brabefen.luna.alarms.AlarmNotifications
import com.brabefen.luna.alarms.CriticalNotificationActivity
import com.brabefen.luna.constants.GsonSingleton
import com.brabefen.luna.model.User
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.system.notifications.ChannelManager
import com.brabefen.luna.ui.main.house.HouseActivity
import com.brabefen.luna.ui.main.keychain.KeychainActivity
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import org.slf4j.LoggerFactory
import javax.inject.Inject

class GcmMessageHandlerV2 @Inject constructor(
        private val houseRepository: HouseRepository,
        private val cameraPushMessageHandler: CameraPushMessageHandler) : GcmMessageHandler {

    override fun handleMessage(context: Context, remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        logger.debug("received a v2 push notification! {}", data)

        // A message without status is ignored silently, but a missing message is a hard error that
        // throws.
        val status = data["status"] ?: return
        val message = data["message"] ?: throw IllegalStateException("Message happens to be null")

        // extra is a JSON string and only its alarmID field is read, so alarmId is null when extra
        // or that field is absent.
        val alarmJson = data["extra"]?.let { GsonSingleton.get().fromJson(it, JsonObject::class.java) }
        val alarmId = alarmJson?.get("alarmID")?.asString
        val houseId = data["houseID"]
        // No notification of any kind, doorbell or otherwise, is posted without a signed-in user.
        if (User.currentUser() == null) {
            logger.warn("There is no current user available. Ignoring message.")
            return
        }

        // Both doorbell statuses need doorbellID and houseName, and a missing one throws before
        // the camera handler runs.
        if (status == "doorbell_motion_detected" || status == "buttonpush") {
            val doorbellId = data["doorbellID"] ?: throw IllegalStateException("doorbellID is null")
            val houseName = data["houseName"] ?: throw IllegalStateException("houseName is null")

            cameraPushMessageHandler.processNotification(context, remoteMessage, status, message, doorbellId, houseName)
        } else if (status in AlarmNotifications.alarmPushNotificationStatuses) {
            // Alarm messages fall back to a localized default title, unlike the last branch, where
            // a missing title throws.
            val title = data["title"] ?: context.getString(R.string.alarm_notification_default_title)

            // Statuses in the critical set take the full-screen path. The rest get a regular
            // notification with no destination, so a tap opens the keychain screen with alarm
            // extras.
            if (status in AlarmNotifications.alarmNotificationsChannel) {
                postCriticalNotification(context, title, message, houseId)
            } else {
                postPushNotification(context, title, message, destinationIntent = null, status, alarmId)
            }
        } else {
            val title = data["title"] ?: throw IllegalStateException("Title is null")
            // The house screen is used only when houseFromDB returns a house for houseId.
            // Otherwise null makes postPushNotification fall back to the keychain screen.
            val destinationIntent = when {
                houseRepository.houseFromDB(houseId) != null -> HouseActivity.createIntent(context, houseId)
                else -> null
            }

            postPushNotification(context, title, message, destinationIntent, status, alarmId)
        }
    }

    /**
     * Adds three extras to alarmIntent and returns that same instance. alarmTriggered is true only
     * for the eleven statuses listed; for example, "alarm_fire_triggered" gives true and
     * "door_open" gives false. alarmNavigation is "navigateToActivityFeed" for statuses in
     * alarmPushNotificationStatuses and an empty string otherwise, so the key is always set.
     */
    fun putAlarmExtras(status: String, alarmIntent: Intent, alarmId: String?): Intent {
        val alarmTriggered: Boolean = when (status) {
            "alarm_panic_triggered" -> true
            "alarm_remote_panic_triggered" -> true
            "alarm_arm_area_away" -> true
            "alarm_arm_area_home" -> true
            "alarm_fire_triggered" -> true
            "alarm_hub_triggered" -> true
            "alarm_area_added" -> true
            "alarm_device_triggered" -> true
            "alarm_arm_state_updated" -> true
            "alarm_area_removed" -> true
            "alarm_disarm_area" -> true
            else -> false
        }
        // alarmId is stored even when it is null.
        alarmIntent.putExtra("alarmTriggeredAlarmId", alarmId)
        alarmIntent.putExtra("alarmTriggered", alarmTriggered)
        if (status in AlarmNotifications.alarmPushNotificationStatuses) {
            alarmIntent.putExtra("alarmNavigation", "navigateToActivityFeed")
        } else {
            alarmIntent.putExtra("alarmNavigation", "")
        }
        return alarmIntent
    }

    /**
     * Both values are milliseconds since boot cut to an Int; for example, 5000 ms of uptime gives
     * 5000. Calls at later times give different ids, so regular notifications stack instead of
     * replacing one another.
     */
    fun nextNotificationId(): Int = SystemClock.uptimeMillis().toInt()
    fun nextPendingIntentRequestCode(): Int = SystemClock.uptimeMillis().toInt()

    fun postPushNotification(
        context: Context,
        title: String,
        message: String,
        destinationIntent: Intent?,
        status: String,
        alarmId: String?
    ) {
        logger.debug("Creating push notification")

        val largeIcon: Int
        val priority: Int
        // door_open gets its own icon and maximum priority, and every other status uses the app
        // icon at default priority.
        if (status == "door_open") {
            largeIcon = R.drawable.door_ajar
            priority = NotificationCompat.PRIORITY_MAX
        } else {
            largeIcon = com.brabefen.luna.R.drawable.ic_notification_icon
            priority = NotificationCompat.PRIORITY_DEFAULT
        }

        val requestCode = nextPendingIntentRequestCode()
        // The keychain intent is always built, but it is used only when destinationIntent is null.
        val intent = putAlarmExtras(status, Intent(context, KeychainActivity::class.java), alarmId)
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent that matches this request code and
        // intent before making a new one. FLAG_IMMUTABLE keeps other apps from filling in or
        // changing its extras.
        val pendingIntent = PendingIntent.getActivity(
                context,
                requestCode,
                destinationIntent ?: intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val channelId = getChannelIdForStatus(status)

        // BigTextStyle shows the full message when the notification is expanded, and setAutoCancel
        // removes the notification once it is tapped.
        val builder = NotificationCompat.Builder(context, channelId)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(largeIcon)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setPriority(priority)
                .setContentIntent(pendingIntent)
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.notify(nextNotificationId(), builder.build())
    }

    fun postCriticalNotification(context: Context, title: String, message: String, houseId: String?) {
        val notification = buildCriticalNotification(context, title, message, houseId)
        val notificationManager = NotificationManagerCompat.from(context)
        logger.info("Posting critical notification")
        // The fixed id makes each new critical notification replace the one already shown instead
        // of stacking.
        notificationManager.notify(112112, notification)
    }

    /**
     * One PendingIntent serves as both the tap action and the full-screen intent, so both open
     * CriticalNotificationActivity with the house id, title and message. The same custom layout
     * fills the collapsed and expanded views.
     */
    fun buildCriticalNotification(context: Context, title: String, message: String, houseId: String?): Notification {
        val channelId = ChannelManager.getChannelId(ChannelManager.ChannelType.ALARM_CRITICAL_NOTIFICATIONS)
        val customViews = createCriticalNotificationViews(context, title, message)
        val pending = createCriticalPendingIntent(context, title, message, houseId)
        // The vibration pattern waits 500 ms and then vibrates for 300 ms.
        return NotificationCompat.Builder(context, channelId)
                .setVibrate(longArrayOf(500, 300))
                .setSmallIcon(com.brabefen.luna.R.drawable.ic_notification_icon)
                .setAutoCancel(true)
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(customViews)
                .setCustomBigContentView(customViews)
                .setContentIntent(pending)
                .setFullScreenIntent(pending, true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .build()
    }

    fun createCriticalNotificationViews(context: Context, title: String, message: String): RemoteViews {
        val customViews = RemoteViews(context.packageName, R.layout.critical_alarm_notification_layout)
        customViews.setTextViewText(R.id.text_title, title)
        customViews.setTextViewText(R.id.text_body, message)

        return customViews
    }

    /**
     * Request code 0 with FLAG_CANCEL_CURRENT means each call replaces the previous critical
     * PendingIntent, so only the latest title, message and house id are delivered.
     */
    fun createCriticalPendingIntent(context: Context, title: String, message: String, houseId: String?): PendingIntent {
        val fullScreenIntent = Intent(context, CriticalNotificationActivity::class.java)
        fullScreenIntent.putExtra("HOUSE_ID", houseId)
        fullScreenIntent.putExtra("TITLE", title)
        fullScreenIntent.putExtra("MESSAGE", message)

        return PendingIntent.getActivity(context, 0, fullScreenIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Checks run in order and the first match wins, so a status found in several sets gets the
     * earliest channel. "device_offline" maps to DEVICE_OFFLINE unless an alarm set holds it
     * first, and an unlisted status falls through to DEVICE_OPERATION.
     */
    fun getChannelIdForStatus(status: String): String {
        return when {
            status in AlarmNotifications.alarmNotificationsChannel ->
                ChannelManager.getChannelId(ChannelManager.ChannelType.ALARM_CRITICAL_NOTIFICATIONS)
            status in AlarmNotifications.alarmDeviceNotificationsChannel ->
                ChannelManager.getChannelId(ChannelManager.ChannelType.ALARM_DEVICE_ACTIVITY_NOTIFICATION)
            status in AlarmNotifications.armingNotificationsChannel ->
                ChannelManager.getChannelId(ChannelManager.ChannelType.ARMING_NOTIFICATIONS)
            status in AlarmNotifications.alarmSystemNotificationsChannel ->
                ChannelManager.getChannelId(ChannelManager.ChannelType.ALARM_SYSTEM_MESSAGES)
            status == "lock_battery_alert" || status == "low_battery" ->
                ChannelManager.getChannelId(ChannelManager.ChannelType.DEVICE_LOW_BATTERY)
            status == "user_added_to_lock" ->
                ChannelManager.getChannelId(ChannelManager.ChannelType.DEVICE_INVITATION)
            status == "device_offline" ->
                ChannelManager.getChannelId(ChannelManager.ChannelType.DEVICE_OFFLINE)
            else ->
                ChannelManager.getChannelId(ChannelManager.ChannelType.DEVICE_OPERATION)
        }
    }

    companion object {
        /**
         * The logger is named after the class's simple name.
         */
        private val logger = LoggerFactory.getLogger(GcmMessageHandlerV2::class.java.simpleName)
    }
}
