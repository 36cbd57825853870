/*
 * Navigates to the same SubscriptionContactUs destination as NavigateToContactUs; the two differ
 * only in class, not in behaviour.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.navigation.NavHostController
import com.brabefen.luna.settings.subscriptions.navigation.SubscriptionContactUs

internal class NavigateToDetailContactUs(
    private val controller: NavHostController,
) : () -> Unit {
    override fun invoke() {
        controller.navigate(SubscriptionContactUs)
    }
}
