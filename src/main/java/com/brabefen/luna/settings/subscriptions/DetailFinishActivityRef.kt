/*
 * Wraps the subscription activity as a no-argument callback that finishes it when invoked.
 */
package com.brabefen.luna.settings.subscriptions

internal class DetailFinishActivityRef(
    private val activity: VideoStreamingSubscriptionActivity
) : () -> Unit {
    private fun finishActivity() {
        activity.finish()
    }

    override fun invoke() {
        finishActivity()
    }
}
