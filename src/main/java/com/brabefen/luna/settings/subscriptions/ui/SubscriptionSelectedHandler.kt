/*
 * A two-string selection callback that ignores both arguments when invoked.
 */
package com.brabefen.luna.settings.subscriptions.ui

internal object SubscriptionSelectedHandler : (String, String) -> Unit {
    override fun invoke(subscriptionConfigId: String, productCode: String) {}
}
