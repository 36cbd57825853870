/*
 * A no-argument callable that flags the integration as disconnected, then returns to the main
 * page.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

/**
 * Disconnect integration and navigate to main page
 */
class DisconnectAndExitAction(
    private val model: SharedUseCasesViewModel,
    private val controller: NavHostController
) : () -> Unit {
    override fun invoke() {
        model.setDisconnectedIntegration(true)
        // With inclusive set to false, MAIN_PAGE itself stays on the back stack as the visible
        // destination.
        controller.popBackStack("MAIN_PAGE", inclusive = false)
    }
}
