/*
 * Dagger generates this factory's implementation, which builds an AutoLockViewModel for the lock
 * given as mLockId.
 */
package com.brabefen.luna.ui.settings.lock

import dagger.assisted.AssistedFactory

@AssistedFactory
interface AutoLockViewModelFactory {
    fun create(
        mLockId: String
    ): AutoLockViewModel
}
