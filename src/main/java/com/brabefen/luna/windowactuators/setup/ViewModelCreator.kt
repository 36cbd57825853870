/*
 * Builds the setup hub view model by passing the activity's serialNumber, udId and lockId, in that
 * order, to the factory it is given.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.lifecycle.ViewModel

import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupHubViewModelFactory

class ViewModelCreator(
    private val activity: WindowActuatorSetupHubActivity
) : (WindowActuatorSetupHubViewModelFactory) -> ViewModel {

    /**
     * The three values are read from the activity when this is invoked, not when the creator is
     * constructed.
     */
    override fun invoke(factory: WindowActuatorSetupHubViewModelFactory): ViewModel {
        return factory.create(
            activity.serialNumber,
            activity.udId,
            activity.lockId
        )
    }

}
