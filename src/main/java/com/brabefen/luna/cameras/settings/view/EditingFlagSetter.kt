package com.brabefen.luna.cameras.settings.view

import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

/**
 * Set the editing flag of the integration settings
 */
class EditingFlagSetter(private val model: SharedUseCasesViewModel) {
    fun setEditing(value: Boolean) {
        // The flag goes to the view model unchanged.
        model.setIsEditing(value)
    }
}
