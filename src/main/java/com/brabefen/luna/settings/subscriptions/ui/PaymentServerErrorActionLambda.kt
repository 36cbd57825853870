/*
 * Action for a server error state that routes to one of two callbacks: order creation failures go
 * to onCreateOrderError and every other error type goes to onOtherError.
 */
package com.brabefen.luna.settings.subscriptions.ui

import com.brabefen.luna.settings.subscriptions.vm.PaymentCheckoutUiState
import com.brabefen.luna.settings.subscriptions.vm.ServerErrorType

internal class PaymentServerErrorActionLambda(
    private val state: PaymentCheckoutUiState,
    private val onCreateOrderError: () -> Unit,
    private val onOtherError: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // The cast throws ClassCastException unless the state is ServerError, so this must only be
        // built for that state.
        when ((state as PaymentCheckoutUiState.ServerError).serverErrorType) {
            ServerErrorType.CREATE_ORDER_ERROR -> onCreateOrderError()
            else -> onOtherError()
        }
    }
}
