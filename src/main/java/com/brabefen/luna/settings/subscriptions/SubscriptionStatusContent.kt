/*
 * Renders the subscription-status screen for its navigation destination. It wires in a Hilt view
 * model and three callbacks, which finish the activity, open the subscriptions overview, or open
 * one subscription's details by inventory code. Each navigation callback passes the activity's
 * lockId into the destination it builds.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.settings.subscriptions.ui.SubscriptionStatusScreen
import com.brabefen.luna.settings.subscriptions.vm.SubscriptionStatusViewModel

class SubscriptionStatusContent(private val activity: VideoStreamingSubscriptionActivity, private val controller: NavHostController) {
    @Composable
    internal fun content(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Inside a NavHost destination, hiltViewModel() is scoped to the current back stack entry.
        // The model therefore outlives recomposition for as long as this entry stays on the stack.
        val subviewModel: SubscriptionStatusViewModel = hiltViewModel()

        SubscriptionStatusScreen(subviewModel, SubscriptionStatusFinishReference(activity),
            NavigateToOverviewSubscriptions(controller, activity), NavigateToSubscriptionDetails(controller, activity))
    }
}
