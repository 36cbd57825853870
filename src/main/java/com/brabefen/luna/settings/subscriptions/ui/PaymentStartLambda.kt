/*
 * Handler that starts a payment through the view model using the activity and the payment type
 * currently in the shared state.
 */
package com.brabefen.luna.settings.subscriptions.ui

import android.app.Activity
import androidx.compose.runtime.MutableState
import com.brabefen.luna.settings.subscriptions.vm.PaymentCheckoutScreenViewModel

internal class PaymentStartLambda(
    private val model: PaymentCheckoutScreenViewModel,
    private val activity: Activity,
    private val paymentType: MutableState<PaymentType>,
) : () -> Unit {
    override fun invoke() {
        model.payment(activity, paymentType.value)
    }
}
