/*
 * Assisted factory for SendWifiCredentialViewModel. The "ssid" and "password" qualifiers tell
 * apart its two String parameters and match the constructor's @Assisted names.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel

import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface SendWifiCredentialViewModelFactory {
    fun create(
        connectedDevices: ConnectedDevice,
        @Assisted("ssid") ssid: String,
        @Assisted("password") password: String?
    ): SendWifiCredentialViewModel
}
