/*
 * Given a plan name and trade number, navigates to the ServiceActivated route, adding the
 * activity's current lockId.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.navigation.NavHostController
import com.brabefen.luna.settings.subscriptions.navigation.ServiceActivated

internal class NavigateToServiceActivated(
    private val controller: NavHostController,
    private val activity: VideoStreamingSubscriptionActivity,
) : (String, String) -> Unit {
    /**
     * planName is stored in the route's subscriptionPlanName field; the parameter names differ, so
     * keep that mapping when renaming either one.
     */
    private fun navigateToServiceActivated(planName: String, tradeNo: String) {
        controller.navigate(
            ServiceActivated(
                lockId = activity.lockId,
                subscriptionPlanName = planName,
                tradeNo = tradeNo,
            )
        )
    }

    override fun invoke(planName: String, tradeNo: String) {
        navigateToServiceActivated(planName = planName, tradeNo = tradeNo)
    }
}
