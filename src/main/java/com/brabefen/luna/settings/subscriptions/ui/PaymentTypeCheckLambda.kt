/*
 * Checkbox change handler that reports this payment's type as selected, whatever checked flag it
 * receives.
 */
package com.brabefen.luna.settings.subscriptions.ui

internal class PaymentTypeCheckLambda(
    private val onSelected: (PaymentType) -> Unit,
    private val payment: Payment,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        onSelected(payment.paymentType)
    }
}
