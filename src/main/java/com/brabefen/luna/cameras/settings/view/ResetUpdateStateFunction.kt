/*
 * Exposes the update view state reset on its own; CloseEditorAction performs the same reset after
 * clearing the editing flag.
 */
package com.brabefen.luna.cameras.settings.view

import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

/**
 * Reset update integration view state
 */
class ResetUpdateStateFunction(private val model: SharedUseCasesViewModel) {
    fun execute() {
        model.resetUpdateIntegrationsViewState()
    }
}
