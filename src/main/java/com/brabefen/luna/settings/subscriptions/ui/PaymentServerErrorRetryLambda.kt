/*
 * Retry handler for a server error state that repeats the step that failed: order creation, the
 * payment status check, or fetching payment parameters, which restarts the whole payment.
 */
package com.brabefen.luna.settings.subscriptions.ui

import android.app.Activity
import androidx.compose.runtime.MutableState
import com.brabefen.luna.settings.subscriptions.vm.PaymentCheckoutScreenViewModel
import com.brabefen.luna.settings.subscriptions.vm.PaymentCheckoutUiState
import com.brabefen.luna.settings.subscriptions.vm.ServerErrorType

internal class PaymentServerErrorRetryLambda(
    private val state: PaymentCheckoutUiState,
    private val model: PaymentCheckoutScreenViewModel,
    private val activity: Activity,
    private val paymentType: MutableState<PaymentType>,
) : () -> Unit {
    override fun invoke() {
        // The cast throws ClassCastException unless the state is ServerError; error types not
        // listed below make the retry do nothing.
        when ((state as PaymentCheckoutUiState.ServerError).serverErrorType) {
            ServerErrorType.CREATE_ORDER_ERROR -> model.tryAgainCreateOrder()
            ServerErrorType.CHECK_PAYMENT_STATUS_ERROR -> model.tryAgainCheckPaymentStatus()
            // A parameters failure reruns payment with the type selected at retry time, not at
            // construction.
            ServerErrorType.GET_PAYMENT_PARAMS_ERROR -> model.payment(
                activity,
                paymentType.value,
            )
            else -> {}
        }
    }
}
