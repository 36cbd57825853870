/*
 * Reads the doorbell name extra from the activity's current intent, or an empty string if it is
 * missing.
 */
package com.brabefen.luna.cameras.livestream

class DoorbellNameProvider(private val activity: IncomingVideoCallActivity) : () -> String {

    override operator fun invoke(): String =
        activity.intent.getStringExtra("DOORBELL_NAME_EXTRA") ?: ""
}
