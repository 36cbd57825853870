package com.brabefen.luna.cameras.livestream

import android.content.Intent
import androidx.navigation.NavHostController
import com.brabefen.luna.analytics.LunaEventV2
import com.brabefen.luna.system.notifications.handler.CameraPushMessageHandler

/**
 * Answers the ringing call: the no-answer timeout and the ringing stop, the doorbell
 * notifications go, the other listeners hear that the call was answered here, and the call screen
 * replaces the ringing screen. An auto-answered call is logged by LogCallEventCoroutine, so it
 * passes logEvent = false.
 */
internal fun acceptCall(
    activity: IncomingVideoCallActivity,
    navController: NavHostController,
    extras: HashMap<String, String>,
    logEvent: Boolean = true
) {
    activity.timeoutJob?.cancel()
    activity.stopRinging()
    CameraPushMessageHandler.dismissDoorbellNotifications(activity)
    activity.sendBroadcast(
        Intent("DOORBELL_ACTIVITY_NOTIFICATION_ANSWERED")
            .putExtra("com.brabefen.luna.extras.doorbell", activity.doorbellID)
            .setPackage(activity.packageName)
    )
    navController.navigate(CallRoute.IN_CALL.route, NavigateRingingOptions)
    if (logEvent) {
        LunaEventV2.log("DoorbellCallAnswered") {
            putCustomAttribute("autoAnswer", false)
            putCustomAttributes(extras)
        }
    }
}

/**
 * Hangs up: the stream is stopped and the call screen closes.
 */
internal fun hangUp(activity: IncomingVideoCallActivity) {
    InCallScreenContent.endCall(activity)
}
