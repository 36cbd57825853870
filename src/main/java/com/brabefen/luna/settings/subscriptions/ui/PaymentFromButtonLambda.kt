/*
 * Button click handler that starts a payment through the view model, passing the activity and
 * whichever payment type the shared state holds.
 */
package com.brabefen.luna.settings.subscriptions.ui

import android.app.Activity
import androidx.compose.runtime.MutableState
import com.brabefen.luna.settings.subscriptions.vm.PaymentCheckoutScreenViewModel

internal class PaymentFromButtonLambda(
    private val model: PaymentCheckoutScreenViewModel,
    private val activity: Activity,
    private val paymentType: MutableState<PaymentType>,
) : () -> Unit {
    override fun invoke() {
        model.payment(
            activity,
            paymentType.value,
        )
    }
}
