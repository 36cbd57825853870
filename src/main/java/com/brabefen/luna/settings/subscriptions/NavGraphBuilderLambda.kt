/*
 * Builds the navigation graph for the subscription flow. NavHost calls an instance as its builder
 * lambda, and the instance registers eight type-safe route destinations. Each destination builds a
 * screen object from the shared activity and nav controller, then hands it the composable's scope
 * and back stack entry. Every transition argument is null, so each destination falls back to the
 * transitions set on the NavHost.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.brabefen.luna.settings.subscriptions.navigation.CancelPayment
import com.brabefen.luna.settings.subscriptions.navigation.CheckoutPayment
import com.brabefen.luna.settings.subscriptions.navigation.IntroductionInfo
import com.brabefen.luna.settings.subscriptions.navigation.ServiceActivated
import com.brabefen.luna.settings.subscriptions.navigation.SubscriptionContactUs
import com.brabefen.luna.settings.subscriptions.navigation.SubscriptionsStatus
import com.brabefen.luna.settings.subscriptions.navigation.VsOverviewSubscriptions
import com.brabefen.luna.settings.subscriptions.navigation.VsSubscriptionDetails

/**
 * Implements Function1 so an instance can be passed straight to NavHost's builder parameter. It
 * hands the same activity and controller to each screen, so all of them navigate through the one
 * host.
 */
class NavGraphBuilderLambda constructor(
    val activity: VideoStreamingSubscriptionActivity,
    val controller: NavHostController
) : Function1<NavGraphBuilder, Unit> {

    /**
     * NavHost calls this with its graph builder. Delegating to registerDestinations lets
     * registration also be called by name.
     */
    override fun invoke(builder: NavGraphBuilder) {
        registerDestinations(builder)
    }

    // Registers every subscription screen in the navigation graph, without custom transitions.
    fun registerDestinations(navGraphBuilder: NavGraphBuilder) {
        navGraphBuilder.composable<IntroductionInfo>(
            enterTransition = null,
            exitTransition = null,
            popEnterTransition = null,
            popExitTransition = null
        ) {
            // The receiver is the AnimatedContentScope and "it" is the NavBackStackEntry, which
            // carries route arguments such as the lock id of SubscriptionsStatus. A new screen
            // object is constructed each time this content lambda runs.
            SubscriptionEntranceContent(activity, controller).content(this, it)
        }

        navGraphBuilder.composable<SubscriptionsStatus>(
            enterTransition = null,
            exitTransition = null,
            popEnterTransition = null,
            popExitTransition = null
        ) {
            SubscriptionStatusContent(activity, controller).content(this, it)
        }

        navGraphBuilder.composable<VsOverviewSubscriptions>(
            enterTransition = null,
            exitTransition = null,
            popEnterTransition = null,
            popExitTransition = null
        ) {
            OverviewSubscriptionComposable(activity, controller).content(this, it)
        }

        navGraphBuilder.composable<VsSubscriptionDetails>(
            enterTransition = null,
            exitTransition = null,
            popEnterTransition = null,
            popExitTransition = null
        ) {
            SubscriptionDetailComposable(activity, controller).content(this, it)
        }

        navGraphBuilder.composable<CheckoutPayment>(
            enterTransition = null,
            exitTransition = null,
            popEnterTransition = null,
            popExitTransition = null
        ) {
            // The payment, activation and contact-us screens expose differently named compose
            // methods but take the same scope and entry pair.
            PaymentCheckoutRoute(activity, controller).composePaymentCheckout(this, it)
        }

        navGraphBuilder.composable<CancelPayment>(
            enterTransition = null,
            exitTransition = null,
            popEnterTransition = null,
            popExitTransition = null
        ) {
            PaymentCancelRoute(activity, controller).composePaymentCancel(this, it)
        }

        navGraphBuilder.composable<ServiceActivated>(
            enterTransition = null,
            exitTransition = null,
            popEnterTransition = null,
            popExitTransition = null
        ) {
            SubscriptionActivatedRoute(activity, controller).composeSubscriptionActivated(this, it)
        }

        navGraphBuilder.composable<SubscriptionContactUs>(
            enterTransition = null,
            exitTransition = null,
            popEnterTransition = null,
            popExitTransition = null
        ) {
            // This screen is the only one built without the activity and receives just the
            // controller.
            SubscriptionContactUsRoute(controller).composeSubscriptionContactUs(this, it)
        }
    }
}
