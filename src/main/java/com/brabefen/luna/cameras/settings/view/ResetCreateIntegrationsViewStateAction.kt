/*
 * Resets the model's create-integrations view state when invoked; it holds nothing but the model.
 */
package com.brabefen.luna.cameras.settings.view

import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

internal class ResetCreateIntegrationsViewStateAction(private val model: SharedUseCasesViewModel) : () -> Unit {
    override fun invoke() {
        model.resetCreateIntegrationsViewState()
    }
}
