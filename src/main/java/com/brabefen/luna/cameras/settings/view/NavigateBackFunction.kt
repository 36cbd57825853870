/*
 * Exposes the shared reset-and-pop-to-main helper through an execute method, doing the same as
 * ExitIntegrationsAction's invoke for the same model and controller.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

/**
 * Navigate back using onNavigateBack
 */
class NavigateBackFunction(
    private val model: SharedUseCasesViewModel,
    private val controller: NavHostController
) {
    fun execute() {
        IntegrationSettingsContent.resetAndPopToMain(model, controller)
    }
}
