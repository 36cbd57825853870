/*
 * Builds the contact us destination, which needs only the navigation controller because its one
 * callback pops back.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.settings.subscriptions.ui.SubscriptionContactUsScreen

class SubscriptionContactUsRoute (
    private val controller: NavHostController
) {

    @Composable
    fun composeSubscriptionContactUs(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Unlike the other routes, this screen takes no view model, only the back action.
        SubscriptionContactUsScreen(
            onBackPressed = SubscriptionContactUsPopBackAction(controller)
        )
    }
}
