/*
 * Callback that takes an inventory code and navigates to the subscription-details destination. The
 * destination carries that code together with the activity's lockId, which is read fresh on every
 * call.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.navigation.NavHostController
import com.brabefen.luna.settings.subscriptions.navigation.VsSubscriptionDetails

class NavigateToSubscriptionDetails(private val controller: NavHostController,
                                    private val activity: VideoStreamingSubscriptionActivity) : (String) -> Unit {
    override fun invoke(inventoryCode: String) {
        controller.navigate(VsSubscriptionDetails(
            activity.lockId,
            inventoryCode = inventoryCode
        ))
    }
}
