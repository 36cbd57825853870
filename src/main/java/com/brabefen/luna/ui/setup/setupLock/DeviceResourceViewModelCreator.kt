/*
 * Builds a view model by handing off to the device-resource factory's create call, which takes no
 * further arguments.
 */
package com.brabefen.luna.ui.setup.setupLock

import androidx.lifecycle.ViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory

object DeviceResourceViewModelCreator : (DeviceResourceViewModelFactory) -> ViewModel {
    override fun invoke(factory: DeviceResourceViewModelFactory): ViewModel {
        return factory.create()
    }
}
