/*
 * Returns from the checkout screen to the previous navigation destination by popping the back
 * stack when invoked.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.navigation.NavHostController

class PaymentCheckoutPopBackAction (
    private val controller: NavHostController
): () -> Unit {
    override fun invoke() = navigateBack()

    private fun navigateBack() {
        controller.popBackStack()
    }
}
