package com.brabefen.luna.ui.setup.setupSteps

import androidx.lifecycle.ViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory

/**
 * Creates the device resource view model for the given serial number.
 */
class DeviceResourceViewModelCreator(private val serialNumber: String) :
    (DeviceResourceViewModelFactory) -> ViewModel {

    // Only the resource id is passed; the other parameters keep their defaults.
    override fun invoke(factory: DeviceResourceViewModelFactory) = factory.create(
        serialNumber = serialNumber
    )
}
