/*
 * Finishes the given activity when invoked and serves as the status screen's close callback.
 */
package com.brabefen.luna.settings.subscriptions

class SubscriptionStatusFinishReference(private val activity: VideoStreamingSubscriptionActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
