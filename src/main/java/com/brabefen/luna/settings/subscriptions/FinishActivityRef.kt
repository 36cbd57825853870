/*
 * Adapts the subscription activity to a () -> Unit callback; invoking it calls finish() on that
 * activity.
 */
package com.brabefen.luna.settings.subscriptions

internal class FinishActivityRef(
    private val activity: VideoStreamingSubscriptionActivity
) : () -> Unit {
    private fun finishActivity() {
        activity.finish()
    }

    override fun invoke() {
        finishActivity()
    }
}
