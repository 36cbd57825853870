/*
 * Assisted factory that builds the view model with a lock id supplied at runtime.
 */
package com.brabefen.luna.ui.setup.bridgeV2.viewmodel

import dagger.assisted.AssistedFactory

@AssistedFactory
interface BluetoothTestSignalViewModelFactory {
    fun create(lockId: String): BluetoothTestSignalViewModel
}
