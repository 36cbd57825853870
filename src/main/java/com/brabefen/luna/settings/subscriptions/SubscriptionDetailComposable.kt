package com.brabefen.luna.settings.subscriptions

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.settings.subscriptions.ui.VsSubscriptionDetailScreen
import com.brabefen.luna.settings.subscriptions.vm.VsDetailSubscriptionViewModel

/**
 * Detail destination. Its contact-us and support callbacks both open the same
 * SubscriptionContactUs route.
 */
class SubscriptionDetailComposable(
    private val activity: VideoStreamingSubscriptionActivity,
    private val controller: NavHostController,
) : SubscriptionApp {
    @Composable
    override fun content(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val viewModel = hiltViewModel<VsDetailSubscriptionViewModel>()

        // There are two checkout entries. The trade path sets fromDetail and passes the trade
        // details. The flagged path marks the checkout as coming from the detail screen. Cancel
        // passes only an id.
        VsSubscriptionDetailScreen(
            viewModel = viewModel,
            onSubscriptionHistoryClick = NavigateToDetailContactUs(controller = controller),
            onGetHelpClick = NavigateToDetailSupport(controller = controller),
            onFinish = DetailFinishActivityRef(activity),
            onContinuePayment = NavigateToCheckoutWithTrade(
                controller = controller,
                activity = activity,
            ),
            onRenew = NavigateToCheckoutFlagged(
                controller = controller,
                activity = activity,
            ),
            onCancelPayment = NavigateToCancelPayment(
                controller = controller
            ),
        )
    }
}
