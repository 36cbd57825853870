/*
 * Finishes the subscription activity when the activated screen's close callback is invoked.
 */
package com.brabefen.luna.settings.subscriptions

class SubscriptionActivatedFinishAction(
    private val activity: VideoStreamingSubscriptionActivity
): () -> Unit {
    override fun invoke() = finishActivity()

    private fun finishActivity() { activity.finish() }
}
