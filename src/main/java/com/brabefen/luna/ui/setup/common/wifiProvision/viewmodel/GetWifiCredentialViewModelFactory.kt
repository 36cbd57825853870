/*
 * Hilt assisted factory that builds GetWifiCredentialViewModel from a ConnectedDevice given at
 * creation.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel

import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice
import dagger.assisted.AssistedFactory

@AssistedFactory
interface GetWifiCredentialViewModelFactory {
    fun create(connectedDevice: ConnectedDevice): GetWifiCredentialViewModel

}
