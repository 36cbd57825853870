package com.brabefen.luna.cameras.livestream

import android.content.Intent
import androidx.navigation.NavHostController
import com.brabefen.luna.analytics.LunaEventV2
import com.brabefen.luna.system.notifications.handler.CameraPushMessageHandler

/**
 * Answers the ringing call: the no-answer timeout and the ringing stop, the doorbell
 * notifications go, the other listeners hear that the call was answered here, and (unless navigate
 * is false) the call screen replaces the ringing screen. An auto-answered call is logged by LogCallEventCoroutine, so it
 * passes logEvent = false.
 */
internal fun acceptCall(
    activity: IncomingVideoCallActivity,
    navController: NavHostController,
    extras: HashMap<String, String>?,
    logEvent: Boolean = true,
    navigate: Boolean = true
) {
    // Cancelled first so the 30-second timeout cannot close a call that was already answered.
    activity.timeoutJob?.cancel()
    activity.stopRinging()
    CameraPushMessageHandler.dismissDoorbellNotifications(activity)
    // setPackage keeps this broadcast inside the app.
    activity.sendBroadcast(
        Intent("DOORBELL_ACTIVITY_NOTIFICATION_ANSWERED")
            .putExtra("com.brabefen.luna.extras.doorbell", activity.doorbellID)
            .setPackage(activity.packageName)
    )
    if (navigate) {
        // Removing the ringing screen from the back stack means going back from the call does
        // not return to ringing.
        navController.navigate(CallRoute.IN_CALL.route, NavigateRingingOptions)
    }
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
