/*
 * Builds LocationPermissionViewModel for a given ConnectedDevice, while Dagger injects its other
 * constructor dependencies.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel

import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice

import dagger.assisted.AssistedFactory

@AssistedFactory
interface LocationPermissionViewModelFactory {
    fun create(connectedDevice: ConnectedDevice): LocationPermissionViewModel
}
