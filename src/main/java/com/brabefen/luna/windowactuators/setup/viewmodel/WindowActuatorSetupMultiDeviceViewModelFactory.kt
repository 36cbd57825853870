/*
 * Dagger assisted factory that builds the setup view model from an optional preset system id,
 * which defaults to null.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel

import dagger.assisted.AssistedFactory

@AssistedFactory
interface WindowActuatorSetupMultiDeviceViewModelFactory {
    fun create(presetSystemId: String? = null): WindowActuatorSetupMultiDeviceViewModel
}
