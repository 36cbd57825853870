/*
 * A no-argument callable that runs the shared reset-and-pop-to-main helper, the same step
 * NavigateBackFunction performs through execute.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

/**
 * Exit integrations using onNavigateBack
 */
class ExitIntegrationsAction(
    private val model: SharedUseCasesViewModel,
    private val controller: NavHostController
) : () -> Unit {
    override fun invoke() {
        IntegrationSettingsContent.resetAndPopToMain(model, controller)
    }
}
