/*
 * Closes the subscription activity when the checkout screen's close callback fires.
 */
package com.brabefen.luna.settings.subscriptions

class PaymentCheckoutFinishAction (
    private val activity: VideoStreamingSubscriptionActivity
): () -> Unit {
    override fun invoke() = finishActivity()

    private fun finishActivity() { activity.finish() }
}
