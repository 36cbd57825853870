/*
 * A no-argument callable that leaves editing mode, then resets the update view state on the shared
 * model.
 */
package com.brabefen.luna.cameras.settings.view

import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

/**
 * Close editor and reset update state
 */
class CloseEditorAction(private val model: SharedUseCasesViewModel) : () -> Unit {
    override fun invoke() {
        model.setIsEditing(false)
        model.resetUpdateIntegrationsViewState()
    }
}
