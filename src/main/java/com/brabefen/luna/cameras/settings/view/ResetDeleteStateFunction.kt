/*
 * Exposes the shared model's delete-integration view state reset as an execute method that holds
 * no state.
 */
package com.brabefen.luna.cameras.settings.view

import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

/**
 * Reset delete integration view state
 */
class ResetDeleteStateFunction(private val model: SharedUseCasesViewModel) {
    fun execute() {
        model.resetDeleteIntegrationsViewState()
    }
}
