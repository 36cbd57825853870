/*
 * Supplies the overview subscription screen for the navigation host: content gets a Hilt view
 * model and wires VsOverviewSubscriptionsScreen to callback objects built from the shared activity
 * and controller. Back finishes the activity, subscribing goes to checkout, and history opens
 * contact us.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.settings.subscriptions.ui.VsOverviewSubscriptionsScreen
import com.brabefen.luna.settings.subscriptions.vm.VsOverviewSubscriptionViewModel

class OverviewSubscriptionComposable(
    private val activity: VideoStreamingSubscriptionActivity,
    private val controller: NavHostController,
) : SubscriptionApp {
    @Composable
    override fun content(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val viewModel = hiltViewModel<VsOverviewSubscriptionViewModel>()
        // The history click reaches the contact-us route, not a separate history screen.
        VsOverviewSubscriptionsScreen(
            viewModel = viewModel,
            onBackPressed = FinishActivityRef(activity),
            onSubscribe = NavigateToCheckoutPayment(
                controller = controller,
                activity = activity,
            ),
            onSubscriptionHistoryClick = NavigateToContactUs(controller = controller),
        )
    }
}
