/*
 * Assisted-injection factory that builds the view model from a caller-supplied initial UI state.
 */
package com.brabefen.luna.ui.setup.reskin.installation

import dagger.assisted.AssistedFactory

@AssistedFactory
interface InstallationInstructionReskinnedViewModelFactory {
    fun create(initialState: InstallationInstructionUiState): InstallationInstructionReskinnedViewModel
}
