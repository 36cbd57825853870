/*
 * Dagger assisted factory that builds LockConnectToRemoteDeviceViewModel for a non-null lockId.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.viewmodel

import dagger.assisted.AssistedFactory

@AssistedFactory
interface LockConnectToRemoteDeviceViewModelFactory {
    fun create(lockId: String): LockConnectToRemoteDeviceViewModel
}
