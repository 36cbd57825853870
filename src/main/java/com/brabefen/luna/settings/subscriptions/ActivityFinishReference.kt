/*
 * Wraps the activity as a no-argument callback that finishes it.
 */
package com.brabefen.luna.settings.subscriptions

class ActivityFinishReference(private val activity: VideoStreamingSubscriptionActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
