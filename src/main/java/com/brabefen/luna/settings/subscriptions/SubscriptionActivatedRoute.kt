/*
 * Builds the subscription activated destination. Completing leads to the details screen, getting
 * help leads to the contact us screen, and closing finishes the activity.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.settings.subscriptions.ui.SubscriptionActivatedScreen
import com.brabefen.luna.settings.subscriptions.vm.SubscriptionActivatedViewModel

class SubscriptionActivatedRoute (
    private val activity: VideoStreamingSubscriptionActivity,
    private val controller: NavHostController
) {

    @Composable
    fun composeSubscriptionActivated(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // onCompleteClicked takes a two-argument action that receives a nullable serial number and
        // an inventory code. It passes both on, together with the activity's lock id, to the
        // details route.
        SubscriptionActivatedScreen(
            onCompleteClicked = SubscriptionDetailsNavAction(controller, activity),
            viewModel = hiltViewModel<SubscriptionActivatedViewModel>(),
            onGetHelp = SubscriptionContactUsNavAction(controller),
            onClose = SubscriptionActivatedFinishAction(activity)
        )
    }
}
