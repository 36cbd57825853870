/*
 * Three screen states for the lock subscription overview: loading, loaded data with lock and house
 * names, or server error.
 */
package com.brabefen.luna.settings.subscriptions.vm

import com.brabefen.luna.model.subscription.SubscriptionList

sealed interface VsOverviewSubscriptionUiState {
    data object Loading : VsOverviewSubscriptionUiState

    data class Normal(
        val lockName: String = "",
        val houseName: String = "",
        val subscription: List<SubscriptionList> = emptyList()
    ) : VsOverviewSubscriptionUiState

    data object ServerError : VsOverviewSubscriptionUiState
}
