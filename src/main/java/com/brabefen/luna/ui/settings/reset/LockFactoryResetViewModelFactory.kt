/*
 * Assisted-injection factory that builds a LockFactoryResetViewModel for one lock id.
 */
package com.brabefen.luna.ui.settings.reset

import dagger.assisted.AssistedFactory

@AssistedFactory
interface LockFactoryResetViewModelFactory {
    fun create(lockId: String) : LockFactoryResetViewModel
}
