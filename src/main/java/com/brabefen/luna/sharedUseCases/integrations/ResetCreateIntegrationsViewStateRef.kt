/*
 * Exposes the view model's reset of the create-integration view state as a no-argument callback
 * for UI handlers.
 */
package com.brabefen.luna.sharedUseCases.integrations

import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

class ResetCreateIntegrationsViewStateRef(private val model: SharedUseCasesViewModel) : () -> Unit {

    override fun invoke() {
        resetCreateState()
    }

    private fun resetCreateState() {
        model.resetCreateIntegrationsViewState()
    }
}
