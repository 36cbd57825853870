/*
 * Reports the captured state's trade id to the given callback.
 */
package com.brabefen.luna.settings.subscriptions.ui

import com.brabefen.luna.settings.subscriptions.vm.VsDetailSubscriptionUiState

class TradeIdCallback(private val onTradeId: (String) -> Unit, private val state: VsDetailSubscriptionUiState): () -> Unit{

    override fun invoke() {
        // Requires a Normal state; a null id is reported as an empty string.
        onTradeId((state as VsDetailSubscriptionUiState.Normal).tradeInfo.id.orEmpty())
    }
}
