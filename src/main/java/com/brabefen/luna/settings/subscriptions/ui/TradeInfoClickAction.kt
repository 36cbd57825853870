/*
 * Turns a Normal state into a click handler that passes its trade details and inventory code to
 * onTradeInfo.
 */
package com.brabefen.luna.settings.subscriptions.ui

import com.brabefen.luna.settings.subscriptions.vm.VsDetailSubscriptionUiState

class TradeInfoClickAction(
    private val onTradeInfo: (String, String, String, Float, String, String) -> Unit,
    private val normal: VsDetailSubscriptionUiState.Normal
) : () -> Unit {
    override fun invoke() {
        // Null text fields become "" and a null amount becomes 0.0F, while inventoryCode passes
        // unchanged.
        onTradeInfo(
            normal.tradeInfo.subscriptionConfigId ?: "",
            normal.tradeInfo.productId ?: "",
            normal.tradeInfo.tradeNo ?: "",
            normal.tradeInfo.amount ?: 0.0F,
            normal.tradeInfo.amountType ?: "",
            normal.inventoryCode
        )
    }
}
