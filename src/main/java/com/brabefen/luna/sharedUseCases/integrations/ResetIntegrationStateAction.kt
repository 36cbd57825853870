/*
 * Clears both the create and update integration result states on the shared view model, the create
 * state first.
 */
package com.brabefen.luna.sharedUseCases.integrations

import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

class ResetIntegrationStateAction(private val viewModel: SharedUseCasesViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.resetCreateIntegrationsViewState()
        viewModel.resetUpdateIntegrationsViewState()
    }
}
