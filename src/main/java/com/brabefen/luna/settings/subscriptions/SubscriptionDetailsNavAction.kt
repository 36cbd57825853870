/*
 * Navigates to the subscription details destination, building its route from the activity's lock
 * id plus the serial number and inventory code the caller passes in.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.navigation.NavHostController
import com.brabefen.luna.settings.subscriptions.navigation.VsSubscriptionDetails

class SubscriptionDetailsNavAction(
    private val controller: NavHostController,
    private val activity: VideoStreamingSubscriptionActivity
) : (String?, String) -> Unit {

    override fun invoke(serialNumber: String?, inventoryCode: String) {
        navigateToDetails(serialNumber, inventoryCode)
    }

    private fun navigateToDetails(serialNumber: String?, inventoryCode: String) {
        // The lock id is read from the activity when the action is invoked, not when it is built.
        // The serial number may be null and is passed through unchanged.
        controller.navigate( route = VsSubscriptionDetails(activity.lockId, serialNumber, inventoryCode) )
    }
}
