package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

/**
 * Navigate back using onNavigateBack. With a shared use-cases model it resets the integration flow
 * and pops to main; without one it only navigates back.
 */
class NavigateBackAction(
    private val model: SharedUseCasesViewModel?,
    private val controller: NavHostController
) : () -> Unit {
    /**
     * Wraps the controller as a no-argument function so it can be passed as a plain callback.
     */
    constructor(controller: NavHostController) : this(null, controller)

    /**
     * Implementing () -> Unit lets an instance be passed wherever a no-argument callback is
     * expected.
     */
    override fun invoke() {
        if (model != null) {
            IntegrationSettingsContent.resetAndPopToMain(model, controller)
        } else {
            controller.navigateUp()
        }
    }
}
