/*
 * Assisted factory for WADeviceSettingsViewModel; its named keys match the constructor's houseId
 * and systemId, and both default to empty strings.
 */
package com.brabefen.luna.windowactuators.settings.viewmodel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface WADeviceSettingsViewModelFactory {
    fun create(
        @Assisted("houseId") houseId: String = "",
        @Assisted("systemId") systemId: String = "",
    ): WADeviceSettingsViewModel
}
