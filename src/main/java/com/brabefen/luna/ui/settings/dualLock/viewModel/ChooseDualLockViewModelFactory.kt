/*
 * Dagger assisted factory that creates ChooseDualLockViewModel from a nullable primary lock id.
 */
package com.brabefen.luna.ui.settings.dualLock.viewModel

import dagger.assisted.AssistedFactory

@AssistedFactory
interface ChooseDualLockViewModelFactory {
    fun create(primaryDualLockId: String?): ChooseDualLockViewModel
}
