/*
 * Hilt assisted factory that builds EmptyHousesViewModel from a caller-supplied initial UI state.
 */
package com.brabefen.luna.ui.main.keychain.emptyhouse

import dagger.assisted.AssistedFactory

@AssistedFactory
interface EmptyHouseViewModelFactory {
    fun create(
        uiState: EmptyHousesViewModel.EmptyHousesUiState
    ): EmptyHousesViewModel
}
