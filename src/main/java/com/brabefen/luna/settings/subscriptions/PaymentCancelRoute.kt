/*
 * Builds the payment cancel destination, wiring the screen's finish callback to the host activity
 * and its back callback to the navigation controller. The view model is supplied through Hilt.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.settings.subscriptions.ui.PaymentCancelFromDetailScreen
import com.brabefen.luna.settings.subscriptions.vm.PaymentCanceledFromDetailViewModel

class PaymentCancelRoute (
    private val activity: VideoStreamingSubscriptionActivity,
    private val controller: NavHostController
) {
    @Composable
    fun composePaymentCancel(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // hiltViewModel resolves the view model from the current view model store owner. Inside a
        // navigation host that owner is the back stack entry, so the view model lives as long as
        // this destination stays on the stack.
        PaymentCancelFromDetailScreen(
            onFinish = PaymentCancelFinishAction(activity),
            onBackPressed = PaymentCancelPopBackAction(controller),
            viewModel = hiltViewModel<PaymentCanceledFromDetailViewModel>()
        )
    }
}
