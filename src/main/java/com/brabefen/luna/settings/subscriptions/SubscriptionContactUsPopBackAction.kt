/*
 * Leaves the contact us screen by popping the navigation back stack, returning to the destination
 * that opened it.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.navigation.NavHostController

class SubscriptionContactUsPopBackAction(
    private val controller: NavHostController
) : () -> Unit {
    override fun invoke() = navigateBack()

    private fun navigateBack() {
        controller.popBackStack()
    }
}
