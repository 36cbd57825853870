/*
 * Hilt assisted factory that builds a MatterViewModel for a lock id, with a default-constructed
 * ManagedLockConnection when none is passed.
 */
package com.brabefen.luna.ui.settings.matter.viewmodel

import com.brabefen.luna.ble2.ManagedLockConnection
import dagger.assisted.AssistedFactory

@AssistedFactory
interface MatterViewModelFactory {
    fun create(lockId: String, managedLockConnection: ManagedLockConnection = ManagedLockConnection()) : MatterViewModel
}
