/*
 * Dagger fills in the two lock IDs at runtime through the keys "primaryLockId" and
 * "secondaryLockId" when it creates the dual-lock settings ViewModel.
 */
package com.brabefen.luna.ui.settings.viewmodel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface DualLockSettingsFragmentViewModelFactory {

    fun create(
        @Assisted("primaryLockId") primaryLockId: String,
        @Assisted("secondaryLockId") secondaryLockId: String
    ): DualLockSettingsFragmentViewModel
}
