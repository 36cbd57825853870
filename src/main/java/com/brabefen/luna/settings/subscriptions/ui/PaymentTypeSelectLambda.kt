/*
 * Selection handler that stores the chosen payment type in the shared state that the payment
 * handlers read when invoked.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.runtime.MutableState

internal class PaymentTypeSelectLambda(
    private val state: MutableState<PaymentType>,
) : (PaymentType) -> Unit {
    override fun invoke(paymentType: PaymentType) {
        state.value = paymentType
    }
}
