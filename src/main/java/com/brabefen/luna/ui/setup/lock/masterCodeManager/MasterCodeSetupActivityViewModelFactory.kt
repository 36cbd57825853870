/*
 * Hilt assisted factory that passes the lock ID, which may be null, into the view model.
 */
package com.brabefen.luna.ui.setup.lock.masterCodeManager

import dagger.assisted.AssistedFactory

@AssistedFactory
interface MasterCodeSetupActivityViewModelFactory {
    fun create(mLockId: String?): MasterCodeSetupActivityViewModel
}
