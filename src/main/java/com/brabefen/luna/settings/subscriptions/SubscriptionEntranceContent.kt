/*
 * Renders the entrance screen for one navigation destination. It gives the screen two callbacks:
 * one finishes the activity, and the other opens the subscriptions-status destination.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.settings.subscriptions.ui.VSSubscriptionEntranceScreen

class SubscriptionEntranceContent(private val activity: VideoStreamingSubscriptionActivity, private val controller: NavHostController) {

    @Composable
    internal fun content(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {

        // The callbacks are rebuilt on each recomposition. The navigate callback reads lockId only
        // when invoked, so it always uses the value from the launching intent.
        VSSubscriptionEntranceScreen(ActivityFinishReference(activity), NavigateToSubscriptionsStatus(controller, activity))
    }
}
