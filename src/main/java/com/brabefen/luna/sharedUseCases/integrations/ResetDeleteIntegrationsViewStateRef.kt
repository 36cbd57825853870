/*
 * Exposes the view model's reset of the delete-integration view state as a no-argument callback
 * for UI handlers.
 */
package com.brabefen.luna.sharedUseCases.integrations

import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

class ResetDeleteIntegrationsViewStateRef(private val model: SharedUseCasesViewModel) : () -> Unit {

    override fun invoke() {
        resetDeleteState()
    }

    private fun resetDeleteState() {
        model.resetDeleteIntegrationsViewState()
    }
}
