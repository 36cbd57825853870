package com.brabefen.luna.ui.setup.lock.handing.viewmodel

import dagger.assisted.AssistedFactory

/**
 * Creates the [HandingLockSetupFragmentViewModel] with the given parameters
 */
@AssistedFactory
interface HandingLockSetupFragmentViewModelFactory {

   /**
    * Only mLockId and handing are given here. The repository and dispatcher come from injection.
    */
   fun create(mLockId: String?, handing: Boolean): HandingLockSetupFragmentViewModel
}
