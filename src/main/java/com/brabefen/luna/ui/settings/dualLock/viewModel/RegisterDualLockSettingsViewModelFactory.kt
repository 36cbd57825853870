/*
 * Hilt assisted factory: callers pass the two lock ids, while the repository and dispatcher are
 * injected.
 */
package com.brabefen.luna.ui.settings.dualLock.viewModel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface RegisterDualLockSettingsViewModelFactory {
    fun create(
        @Assisted("primaryLockId") primaryLockId: String,
        @Assisted("secondaryLockId") secondaryLockId: String
    ): RegisterDualLockSettingsViewModel
}
