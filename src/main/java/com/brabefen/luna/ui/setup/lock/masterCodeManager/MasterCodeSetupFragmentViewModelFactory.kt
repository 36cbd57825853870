/*
 * Hilt assisted factory that passes the runtime lock id into the ViewModel.
 */
package com.brabefen.luna.ui.setup.lock.masterCodeManager

import dagger.assisted.AssistedFactory

@AssistedFactory
interface MasterCodeSetupFragmentViewModelFactory {
    fun create(mLockId: String?): MasterCodeSetupFragmentViewModel
}
