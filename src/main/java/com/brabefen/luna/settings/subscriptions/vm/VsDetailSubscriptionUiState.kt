/*
 * Models the three states a subscription detail screen can show: loading, a filled view built from
 * lock names and trade info, or a server error.
 */
package com.brabefen.luna.settings.subscriptions.vm

import com.brabefen.luna.model.subscription.TradeInfo

sealed interface VsDetailSubscriptionUiState {

    data object Loading : VsDetailSubscriptionUiState

    data class Normal(
        val lockName: String = "",
        val houseName: String = "",
        val tradeInfo: TradeInfo,
        val isSubscriptionOwner: Boolean = false,
        val subscriptionType: VsDetailSubscriptionViewModel.SubscriptionStatus? = VsDetailSubscriptionViewModel.SubscriptionStatus.NORMAL,
        val inventoryCode :String = ""
    ) : VsDetailSubscriptionUiState

    data object ServerError : VsDetailSubscriptionUiState
}
