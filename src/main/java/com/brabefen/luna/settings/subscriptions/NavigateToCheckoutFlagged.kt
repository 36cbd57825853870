package com.brabefen.luna.settings.subscriptions

import androidx.navigation.NavHostController
import com.brabefen.luna.settings.subscriptions.navigation.CheckoutPayment

/**
 * Plan-change checkout. It takes the same two inputs as the overview checkout, but marks the
 * checkout as started from the detail screen and sends no trade details.
 */
internal class NavigateToCheckoutFlagged(
    private val controller: NavHostController,
    private val activity: VideoStreamingSubscriptionActivity,
) : (String, String) -> Unit {
    private fun navigateToCheckoutFlagged(subscriptionConfigId: String, productCode: String) {
        // The trade fields keep their CheckoutPayment defaults here.
        controller.navigate(
            CheckoutPayment(
                lockId = activity.lockId,
                subscriptionConfigId = subscriptionConfigId,
                productCode = productCode,
                fromDetail = true,
            )
        )
    }

    override fun invoke(subscriptionConfigId: String, productCode: String) {
        navigateToCheckoutFlagged(
            subscriptionConfigId = subscriptionConfigId,
            productCode = productCode,
        )
    }
}
