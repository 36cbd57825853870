/*
 * Turns a subscription config id and product code into navigation to the CheckoutPayment route,
 * tagging it with the activity's lockId read at each call.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.navigation.NavHostController
import com.brabefen.luna.settings.subscriptions.navigation.CheckoutPayment

internal class NavigateToCheckoutPayment(
    private val controller: NavHostController,
    private val activity: VideoStreamingSubscriptionActivity,
) : (String, String) -> Unit {
    private fun navigateToCheckout(subscriptionConfigId: String, productCode: String) {
        // Trade fields and fromDetail are omitted, so CheckoutPayment's default values apply to
        // them.
        controller.navigate(
            CheckoutPayment(
                lockId = activity.lockId,
                subscriptionConfigId = subscriptionConfigId,
                productCode = productCode,
            )
        )
    }

    override fun invoke(subscriptionConfigId: String, productCode: String) {
        navigateToCheckout(subscriptionConfigId, productCode)
    }
}
