/*
 * Builds a ViewModel by calling create() on the given factory, so that creation step can be passed
 * as a plain function.
 */
package com.brabefen.luna.ui.setup.lock.titan

import androidx.lifecycle.ViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory

class DeviceResourceViewModelCreator : (DeviceResourceViewModelFactory) -> ViewModel {

  override fun invoke(factory: DeviceResourceViewModelFactory): ViewModel {
    return factory.create()
  }

  companion object {
    /**
     * Holds no state, so one shared instance suffices.
     */
    val instance = DeviceResourceViewModelCreator()
  }
}
