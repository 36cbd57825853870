/*
 * Builds WADeviceLocationViewModel through Dagger assisted injection from house, system and device
 * ids and a device type; the @Assisted names keep the three String parameters apart.
 */
package com.brabefen.luna.windowactuators.settings.viewmodel

import com.brabefen.luna.commons.model.AAEDeviceType

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface WADeviceLocationViewModelFactory {
    fun create(
        @Assisted("houseId") houseId: String,
        @Assisted("systemId") systemId: String,
        @Assisted("deviceId") deviceId: String,
        @Assisted("deviceType") deviceType: AAEDeviceType
    ): WADeviceLocationViewModel
}
