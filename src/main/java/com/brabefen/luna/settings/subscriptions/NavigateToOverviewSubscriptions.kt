/*
 * Navigates the controller to the overview-subscriptions destination each time it is invoked. The
 * destination is built from the activity's lockId, read at call time.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.navigation.NavHostController
import com.brabefen.luna.settings.subscriptions.navigation.VsOverviewSubscriptions

class NavigateToOverviewSubscriptions(
    private val controller: NavHostController,
    private val activity: VideoStreamingSubscriptionActivity
) : () -> Unit {
    override fun invoke() {
        controller.navigate(VsOverviewSubscriptions(activity.lockId))
    }
}
