/*
 * Function object that forwards a plan name and trade number unchanged to the wrapped callback.
 */
package com.brabefen.luna.settings.subscriptions.ui

internal class PlanTradeNoCallback(
    private val callback: (planName: String, tradeNo: String) -> Unit
) : (String, String) -> Unit {
    override fun invoke(planName: String, tradeNo: String) {
        callback(planName, tradeNo)
    }
}
