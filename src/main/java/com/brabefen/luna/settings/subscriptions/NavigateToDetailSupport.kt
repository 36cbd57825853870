/*
 * Although named for support, it navigates to SubscriptionContactUs, the same object route both
 * contact-us callbacks use.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.navigation.NavHostController
import com.brabefen.luna.settings.subscriptions.navigation.SubscriptionContactUs

internal class NavigateToDetailSupport(
    private val controller: NavHostController,
) : () -> Unit {
    override fun invoke() {
        controller.navigate(SubscriptionContactUs)
    }
}
