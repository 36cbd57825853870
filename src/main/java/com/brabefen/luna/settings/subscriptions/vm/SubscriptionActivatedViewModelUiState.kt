/*
 * Screen states for subscription activation: Loading while fetching, Normal with plan, image URL,
 * product code and trade number, or ServerError carrying the error kind.
 */
package com.brabefen.luna.settings.subscriptions.vm

sealed interface SubscriptionActivatedViewModelUiState {
    data class Normal(
        val planName: String,
        val deviceImageUrl: String?,
        val inventoryCode: String,
        val tradeNo: String,
    ) : SubscriptionActivatedViewModelUiState

    data class ServerError(
        val activatingSubscriptionError: ActivatingSubscriptionError,
    ) : SubscriptionActivatedViewModelUiState

    data object Loading : SubscriptionActivatedViewModelUiState
}
