/*
 * Dagger assisted factory that builds the view model for a given lock id.
 */
package com.brabefen.luna.keypads.keypadUpdate.viewModel

import dagger.assisted.AssistedFactory

@AssistedFactory
interface KeypadUpdatingViewModelFactory {
    fun create(lockId: String):  KeypadUpdatingViewModel
}
