/*
 * Exposes the view model's reset of the update-integration view state as a no-argument callback
 * for UI handlers.
 */
package com.brabefen.luna.sharedUseCases.integrations

import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

class ResetUpdateIntegrationsViewStateRef(private val model: SharedUseCasesViewModel) : () -> Unit {

    override fun invoke() {
        resetUpdateState()
    }

    private fun resetUpdateState() {
        model.resetUpdateIntegrationsViewState()
    }
}
