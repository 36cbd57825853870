/*
 * Lets Hilt build the view model with a lock ID supplied at runtime.
 */
package com.brabefen.luna.keypads.setupComplete.viewModel

import dagger.assisted.AssistedFactory

@AssistedFactory
interface KeypadSetupCompleteViewModelFactory {
    fun create(mLockId: String): KeypadSetupCompleteViewModel
}
