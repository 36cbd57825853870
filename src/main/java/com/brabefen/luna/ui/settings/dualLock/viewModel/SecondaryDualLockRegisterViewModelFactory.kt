/*
 * Dagger assisted factory that supplies the two lock ids at runtime. Its @Assisted names must
 * match the constructor's to keep the String arguments apart.
 */
package com.brabefen.luna.ui.settings.dualLock.viewModel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface SecondaryDualLockRegisterViewModelFactory {
    fun create(
        @Assisted("primaryLockId") primaryLockId: String,
        @Assisted("secondaryLockId") secondaryLockId: String
    ): SecondaryDualLockRegisterViewModel
}
