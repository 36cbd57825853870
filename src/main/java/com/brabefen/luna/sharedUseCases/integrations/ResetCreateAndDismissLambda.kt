/*
 * A no-argument callback that resets the view model's create-integration state first and only then
 * runs the dismiss callback.
 */
package com.brabefen.luna.sharedUseCases.integrations

import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

class ResetCreateAndDismissLambda(private val model: SharedUseCasesViewModel, private val onDismiss: () -> Unit) : () -> Unit {

    override fun invoke() {
        resetStateAndDismiss()
    }

    private fun resetStateAndDismiss() {
        model.resetCreateIntegrationsViewState()
        onDismiss()
    }
}
