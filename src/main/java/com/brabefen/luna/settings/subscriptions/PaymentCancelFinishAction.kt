/*
 * Ends the whole subscription activity when the payment cancel screen's finish callback runs.
 */
package com.brabefen.luna.settings.subscriptions

class PaymentCancelFinishAction (
    private val activity: VideoStreamingSubscriptionActivity
): () -> Unit {

    override fun invoke() = finishActivity()

    private fun finishActivity() { activity.finish() }
}
