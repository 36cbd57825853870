/*
 * Assisted factory that passes the optional data provider to KeypadSetupViewModel.
 */
package com.brabefen.luna.keypads.setupFlows

import dagger.assisted.AssistedFactory

@AssistedFactory
interface KeypadSetupViewModelFactory {
    fun create(keypadSetupDataProvider: KeypadSetupDataProvider?): KeypadSetupViewModel
}
