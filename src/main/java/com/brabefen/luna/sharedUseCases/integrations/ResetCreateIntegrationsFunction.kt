/*
 * Exposes the view model's create-integration reset as one method that a screen can take as a
 * reference.
 */
package com.brabefen.luna.sharedUseCases.integrations

import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

class ResetCreateIntegrationsFunction(private val viewModel: SharedUseCasesViewModel) {
    fun resetCreateIntegrationsState() {
        viewModel.resetCreateIntegrationsViewState()
    }
}
