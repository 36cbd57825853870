/*
 * Assisted factory for RegisterDualLockFragmentViewModel that takes two lock ids and three
 * "together" flags. Each parameter carries its own @Assisted name because Dagger cannot otherwise
 * tell same-typed assisted parameters apart.
 */
package com.brabefen.luna.ui.settings.dualLock.viewModel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface RegisterDualLockFragmentViewModelFactory {
    fun create(
        @Assisted("primaryDualLockId") primaryDualLockId: String,
        @Assisted("secondaryDualLockId") secondaryDualLockId: String,
        @Assisted("unLockTogether") unLockTogether: Boolean,
        @Assisted("lockTogether") lockTogether: Boolean,
        @Assisted("secureLockTogether") secureLockTogether: Boolean,
    ): RegisterDualLockFragmentViewModel
}
