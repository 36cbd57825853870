/*
 * Navigates the controller to the subscriptions-status destination for the activity's lockId. The
 * entrance content hands this callback to its screen.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.navigation.NavHostController
import com.brabefen.luna.settings.subscriptions.navigation.SubscriptionsStatus

class NavigateToSubscriptionsStatus(
    private val controller: NavHostController,
    private val activity: VideoStreamingSubscriptionActivity
) : () -> Unit {
    override fun invoke() {
        controller.navigate(SubscriptionsStatus(activity.lockId))
    }
}
