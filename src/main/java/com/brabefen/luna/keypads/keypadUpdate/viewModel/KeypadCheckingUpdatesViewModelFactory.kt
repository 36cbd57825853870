/*
 * Builds the view model with a runtime lockId; Hilt injects the other dependencies.
 */
package com.brabefen.luna.keypads.keypadUpdate.viewModel

import dagger.assisted.AssistedFactory

@AssistedFactory
interface KeypadCheckingUpdatesViewModelFactory {
    fun create(lockId: String): KeypadCheckingUpdatesViewModel
}
