/*
 * Hilt assisted factory that creates the setup hub view model from the three nullable ids the
 * caller supplies.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface WindowActuatorSetupHubViewModelFactory {
    fun create(@Assisted("serialNumber") serialNumber:String?, @Assisted("udId") udId:String?, @Assisted("lockId") lockId:String?): WindowActuatorSetupHubViewModel
}
