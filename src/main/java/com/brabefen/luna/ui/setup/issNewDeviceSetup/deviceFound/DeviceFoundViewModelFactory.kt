/*
 * Dagger assisted factory that builds DeviceFoundViewModel around a given, possibly null, setup
 * resource response.
 */
package com.brabefen.luna.ui.setup.issNewDeviceSetup.deviceFound

import com.brabefen.luna.model.SetupResourcesResponse
import dagger.assisted.AssistedFactory

@AssistedFactory
interface DeviceFoundViewModelFactory {
    fun create(setupResourcesResponse: SetupResourcesResponse?): DeviceFoundViewModel
}
