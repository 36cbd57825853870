/*
 * Dagger assisted factory that builds the view model with its serial and scanned lock list.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel

import dagger.assisted.AssistedFactory

@AssistedFactory
interface RemoteFactoryResetViewModelFactory {
    fun create(serialNumber: String?, listOfScannedLocks: ArrayList<String>):
            RemoteFactoryResetViewModel
}
