/*
 * Turns a view-model factory into a view model by calling create with an empty string argument,
 * and is exposed as a single function object of that type.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import com.brabefen.luna.multiprotocolgateway.wifi.viewmodel.LockConnectToRemoteDeviceViewModel
import com.brabefen.luna.multiprotocolgateway.wifi.viewmodel.LockConnectToRemoteDeviceViewModelFactory

private object CreateViewModel : (LockConnectToRemoteDeviceViewModelFactory) -> LockConnectToRemoteDeviceViewModel {
    override fun invoke(factory: LockConnectToRemoteDeviceViewModelFactory): LockConnectToRemoteDeviceViewModel {
        return factory.create("")
    }
}
