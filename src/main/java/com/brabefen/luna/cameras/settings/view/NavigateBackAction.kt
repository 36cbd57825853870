package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

/**
 * Navigate back using onNavigateBack
 */
class NavigateBackAction(
    private val model: SharedUseCasesViewModel,
    private val controller: NavHostController
) : () -> Unit {
    /**
     * Implementing () -> Unit lets an instance be passed wherever a no-argument callback is
     * expected.
     */
    override fun invoke() {
        IntegrationSettingsContent.resetAndPopToMain(model, controller)
    }
}
