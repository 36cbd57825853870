/*
 * Turns a Normal state into a click handler that calls onRenew.
 */
package com.brabefen.luna.settings.subscriptions.ui

import com.brabefen.luna.settings.subscriptions.vm.VsDetailSubscriptionUiState

class RenewClickAction(
    private val onRenew: (String, String) -> Unit,
    private val normal: VsDetailSubscriptionUiState.Normal
) : () -> Unit {
    override fun invoke() {
        // Nulls become empty strings, and a null subscription also yields a product code of "".
        onRenew(normal.tradeInfo.subscriptionConfigId ?: "", normal.tradeInfo.subscription?.productCode ?: "")
    }
}
