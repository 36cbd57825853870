/*
 * Pops the payment cancel screen off the navigation back stack when invoked, returning to the
 * previous destination.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.navigation.NavHostController

class PaymentCancelPopBackAction(
    private val controller: NavHostController
): () -> Unit {
    override fun invoke() = navigateBack()

    private fun navigateBack() {
        controller.popBackStack()
    }
}
