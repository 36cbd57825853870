/*
 * A short-lived landing activity for camera push notifications. createIntent stores
 * NotificationData under the NOTIFICATION_DATA extra, and onCreate reads it back, starts the
 * follow-up screen and finishes. Motion notifications created within recentNotificationWindow open
 * the camera livestream. Older motion notifications, and every other reason, open the house
 * activity feed. If the extra is missing, nothing is started and the activity just finishes.
 */
package com.brabefen.luna.cameras

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.brabefen.luna.cameras.livestream.CameraLiveStreamActivity
import com.brabefen.luna.cameras.onboarding.elapsed
import com.brabefen.luna.system.notifications.handler.CameraPushMessageHandler
import com.brabefen.luna.ui.main.house.HouseActivity
import com.brabefen.luna.utils.Compatibility
import java.time.Duration
import java.time.Instant
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class CameraPushLandingActivity : Activity() {
    private fun routeNotification(data: CameraPushMessageHandler.NotificationData) {
        val intent = when (data.reason) {
            CameraPushMessageHandler.CameraPushMessageReason.MOTION ->
                if (Instant.ofEpochMilli(data.creationDate).elapsed() > recentNotificationWindow) {
                    logger.debug("Notification is old, go to activity feed")
                    HouseActivity.createIntentToActivityFeed(this, data.houseId)
                } else {
                    logger.debug("Notification is still young, go to livestream")
                    CameraLiveStreamActivity.createIntent(this, data.cameraId, data.houseId)
                }
            else -> {
                logger.debug("Notification is not motion detection, go to activity feed")
                HouseActivity.createIntentToActivityFeed(this, data.houseId)
            }
        }
        startActivity(intent)
    }

    private fun handleIntent(intent: Intent) {
        Compatibility.getParcelableCompat(intent, "NOTIFICATION_DATA", CameraPushMessageHandler.NotificationData::class.java)?.let {
            routeNotification(it)
        }
        // finish() runs whether or not a screen was started, so this activity does not stay open
        // after routing.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(CameraPushLandingActivity::class.java)
        /**
         * Motion pushes older than this open the activity feed instead of the livestream.
         */
        private val recentNotificationWindow = Duration.ofMinutes(1)
        fun createIntent(context: Context, notificationData: CameraPushMessageHandler.NotificationData): Intent {
            logger.debug("createIntent {}", notificationData)
            return Intent(context, CameraPushLandingActivity::class.java).putExtra(
                "NOTIFICATION_DATA",
                notificationData
            )
        }
    }
}
