/*
 * A no-argument callback that leaves edit mode by clearing the editing flag, then resetting the
 * update-integration view state.
 */
package com.brabefen.luna.sharedUseCases.integrations

import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

class StopEditingLambda(private val model: SharedUseCasesViewModel) : () -> Unit {

    override fun invoke() {
        model.setIsEditing(false)
        model.resetUpdateIntegrationsViewState()
    }
}
