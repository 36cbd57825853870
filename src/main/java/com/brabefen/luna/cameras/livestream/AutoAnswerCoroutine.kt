/*
 * Runs once as a suspending call that logs the activity's auto-answer setting and, when it is on,
 * passes the activity, nav controller and extras to acceptCall with event logging switched off.
 */
package com.brabefen.luna.cameras.livestream

import androidx.navigation.NavHostController

class AutoAnswerCoroutine(
    private val activity: IncomingVideoCallActivity,
    private val navController: NavHostController,
    private val extras: HashMap<String, String>
) {
    suspend operator fun invoke() {
        IncomingVideoCallActivity.LOG.info("AutoAnswer set to ${activity.isAutoAnswer()}")
        // Accept the call right away, without logging, when auto-answer is set
        if (activity.isAutoAnswer()) {
            acceptCall(
                activity = activity,
                navController = navController,
                extras = extras,
                logEvent = false
            )
        }
    }
}
