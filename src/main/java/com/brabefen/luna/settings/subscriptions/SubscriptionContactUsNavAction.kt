/*
 * Navigates to the contact us destination when invoked, pushing it on top of the current back
 * stack entry.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.navigation.NavHostController
import com.brabefen.luna.settings.subscriptions.navigation.SubscriptionContactUs

class SubscriptionContactUsNavAction (
    private val controller: NavHostController
) : () -> Unit {
    override fun invoke() {
        controller.navigate(route = SubscriptionContactUs)
    }
}
