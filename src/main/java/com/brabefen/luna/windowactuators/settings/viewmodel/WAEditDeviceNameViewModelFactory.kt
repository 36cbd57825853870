/*
 * Assisted factory for WAEditDeviceNameViewModel taking a system id, device id and device type,
 * all required; the named Assisted keys keep the two string arguments apart.
 */
package com.brabefen.luna.windowactuators.settings.viewmodel

import com.brabefen.luna.commons.model.AAEDeviceType
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface WAEditDeviceNameViewModelFactory {
    fun create(
        @Assisted("systemId") systemId: String,
        @Assisted("deviceId") deviceId: String,
        @Assisted("deviceType") deviceType: AAEDeviceType
    ): WAEditDeviceNameViewModel
}
