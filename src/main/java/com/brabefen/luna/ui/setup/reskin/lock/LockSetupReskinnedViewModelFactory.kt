/*
 * Dagger assisted-injection factory that builds the view model from a caller-supplied initial
 * state.
 */
package com.brabefen.luna.ui.setup.reskin.lock

import dagger.assisted.AssistedFactory

@AssistedFactory
interface LockSetupReskinnedViewModelFactory {
    fun create(
        initialState: LockSetupReskinnedUiState
    ): LockSetupReskinnedViewModel
}
