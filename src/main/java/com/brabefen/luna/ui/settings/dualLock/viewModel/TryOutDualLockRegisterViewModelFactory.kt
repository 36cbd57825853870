/*
 * Dagger assisted factory that passes two lock ids and a try-out type at runtime. Because all
 * three are Strings, Dagger pairs them with constructor parameters by @Assisted name.
 */
package com.brabefen.luna.ui.settings.dualLock.viewModel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface TryOutDualLockRegisterViewModelFactory {
    fun create(
        @Assisted("primaryDualLockId") primaryDualLockId: String,
        @Assisted("secondaryLockId") secondaryLockId: String,
        @Assisted("tryOutType") tryOutType: String
    ): TryOutDualLockRegisterViewModel
}
