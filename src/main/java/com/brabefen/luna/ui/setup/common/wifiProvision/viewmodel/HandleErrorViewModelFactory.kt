/*
 * Dagger assisted factory that builds HandleErrorViewModel from a per-screen device, SSID and
 * error, while injection supplies the remaining constructor arguments.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel

import com.brabefen.luna.ui.setup.common.wifiProvision.driver.WifiConfigurationError
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice

import dagger.assisted.AssistedFactory

@AssistedFactory
interface HandleErrorViewModelFactory {
    fun create(
        connectedDevice: ConnectedDevice,
        ssid: String?,
        errorReceived: WifiConfigurationError,
    ): HandleErrorViewModel
}
