/*
 * Builds a ViewModel by calling the factory's create with the activity's serialNumber and udid.
 * Both values are read when this is invoked, not when the object is constructed.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.lifecycle.ViewModel

import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupSingleDeviceViewModelFactory

class ViewModelFactoryLambda(
    private val activity: WindowActuatorSetupSingleDeviceActivity
) : (WindowActuatorSetupSingleDeviceViewModelFactory) -> ViewModel {
    override fun invoke(it: WindowActuatorSetupSingleDeviceViewModelFactory): ViewModel {
        return it.create(
            activity.serialNumber,
            activity.udid
        )
    }
}
