/*
 * No-argument callback that navigates the held controller to the SubscriptionContactUs route,
 * which is passed as an object.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.navigation.NavHostController
import com.brabefen.luna.settings.subscriptions.navigation.SubscriptionContactUs

internal class NavigateToContactUs(
    private val controller: NavHostController,
) : () -> Unit {
    override fun invoke() {
        controller.navigate(SubscriptionContactUs)
    }
}
