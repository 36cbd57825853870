/*
 * Dagger assisted factory for the single-device setup view model; its two String arguments carry
 * distinct names and both default to null.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface WindowActuatorSetupSingleDeviceViewModelFactory {
    fun create(@Assisted("serialNumber") serialNumber: String? = null, @Assisted("udId") udId: String? = null): WindowActuatorSetupSingleDeviceViewModel
}
