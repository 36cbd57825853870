/*
 * Screen states for cancelling a payment: done, still in progress, or failed.
 */
package com.brabefen.luna.settings.subscriptions.vm

sealed interface PaymentCanceledUiState {
    data object Normal : PaymentCanceledUiState
    data object Loading : PaymentCanceledUiState
    data object ServerError : PaymentCanceledUiState
}
