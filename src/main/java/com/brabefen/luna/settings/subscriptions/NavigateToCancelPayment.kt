/*
 * A (String) -> Unit callback: each call builds a CancelPayment route from the given id and
 * navigates the held controller to it.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.navigation.NavHostController
import com.brabefen.luna.settings.subscriptions.navigation.CancelPayment

internal class NavigateToCancelPayment(
    private val controller: NavHostController,
) : (String) -> Unit {
    private fun navigateToCancelPayment(
        id: String
    ) {
        controller.navigate(CancelPayment(id))
    }

    override fun invoke(id: String) {
        navigateToCancelPayment(id)
    }
}
