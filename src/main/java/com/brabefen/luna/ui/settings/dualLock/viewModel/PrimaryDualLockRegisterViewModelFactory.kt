/*
 * Assisted factory that supplies the lock id to PrimaryDualLockRegisterViewModel when it is
 * created.
 */
package com.brabefen.luna.ui.settings.dualLock.viewModel

import dagger.assisted.AssistedFactory

@AssistedFactory
interface PrimaryDualLockRegisterViewModelFactory {
    fun create(lockId: String): PrimaryDualLockRegisterViewModel
}
