/*
 * Six-argument callback that navigates to CheckoutPayment with a full trade: config id, product
 * code, trade number, amount, amount type and inventory code, plus the activity's lockId and
 * fromDetail set to true. invoke only forwards its arguments by name to the private method, which
 * builds the route.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.navigation.NavHostController
import com.brabefen.luna.settings.subscriptions.navigation.CheckoutPayment

internal class NavigateToCheckoutWithTrade(
    private val controller: NavHostController,
    private val activity: VideoStreamingSubscriptionActivity,
) : (String, String, String, Float, String, String) -> Unit {
    private fun navigateToCheckoutWithTrade(
        subscriptionConfigId: String,
        productCode: String,
        tradeNo: String,
        amount: Float,
        amountType: String,
        inventoryCode: String
    ) {
        // Several parameters share the type String, so the named arguments are what keep each
        // value in its matching route field.
        controller.navigate(
            CheckoutPayment(
                lockId = activity.lockId,
                subscriptionConfigId = subscriptionConfigId,
                productCode = productCode,
                tradeNo = tradeNo,
                fromDetail = true,
                amount = amount,
                amountType = amountType,
                inventoryCode = inventoryCode,
            )
        )
    }

    override fun invoke(
        subscriptionConfigId: String,
        productCode: String,
        tradeNo: String,
        amount: Float,
        amountType: String,
        inventoryCode: String
    ) {
        navigateToCheckoutWithTrade(
            subscriptionConfigId = subscriptionConfigId,
            productCode = productCode,
            tradeNo = tradeNo,
            amount = amount,
            amountType = amountType,
            inventoryCode = inventoryCode,
        )
    }
}
