/*
 * Exposes the shared model's create-integration view state reset as an execute method that holds
 * no state.
 */
package com.brabefen.luna.cameras.settings.view

import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

/**
 * Reset create integration view state
 */
class ResetCreateStateFunction(private val model: SharedUseCasesViewModel) {
    fun execute() {
        model.resetCreateIntegrationsViewState()
    }
}
