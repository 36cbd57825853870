/*
 * Dagger assisted factory that builds a RingtoneViewModel for a given lock id and connection.
 */
package com.brabefen.luna.ui.settings.lock.unity.ringtone.viewmodel

import com.brabefen.luna.ble2.ManagedLockConnection
import dagger.assisted.AssistedFactory

@AssistedFactory
interface RingtoneViewModelFactory {
    fun create(lockId: String, lockConnection: ManagedLockConnection): RingtoneViewModel
}
