/*
 * Builds the checkout destination. It obtains the view model through Hilt and stores it on the
 * activity, then gives the screen callbacks that open the terms and privacy pages, move to the
 * activated screen after a successful payment, close the activity, or step back.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.settings.subscriptions.ui.PaymentCheckoutScreen
import com.brabefen.luna.settings.subscriptions.vm.PaymentCheckoutScreenViewModel

class PaymentCheckoutRoute (
    private val activity: VideoStreamingSubscriptionActivity,
    private val controller: NavHostController
) {

    @Composable
    fun composePaymentCheckout(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The view model is written into the activity before the screen reads it back, so the
        // activity holds the same instance the screen uses. This assignment runs on every
        // recomposition and reassigns the field each time.
        activity.paymentCheckoutViewModel = hiltViewModel<PaymentCheckoutScreenViewModel>()

        PaymentCheckoutScreen(
            viewModel = activity.paymentCheckoutViewModel,
            context = activity,
            onTermsLinkClicked = OpenTermsWebView(activity),
            onPrivacyLinkClicked = OpenPrivacyPolicyWebView(activity),
            onPaymentSuccessContinue = NavigateToServiceActivated(controller, activity),
            onClose = PaymentCheckoutFinishAction(activity),
            onBack = PaymentCheckoutPopBackAction(controller)
        )
    }
}
