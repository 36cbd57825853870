/*
 * Logs one analytics event with the extras as custom attributes. It logs DoorbellCallAnswered with
 * autoAnswer set to true when the activity auto-answers, and DoorbellCallScreenShown otherwise.
 */
package com.brabefen.luna.cameras.livestream

import com.brabefen.luna.analytics.LunaEventV2

class LogCallEventCoroutine(
    private val activity: IncomingVideoCallActivity,
    private val extras: HashMap<String, String>
) {
    suspend operator fun invoke() {
        if (activity.isAutoAnswer()) {
            LunaEventV2.log("DoorbellCallAnswered") {
                putCustomAttribute("autoAnswer", true)
                putCustomAttributes(extras)
            }
        } else {
            LunaEventV2.log("DoorbellCallScreenShown") {
                putCustomAttributes(extras)
            }
        }
    }
}
