/*
 * Exposes view model creation as a plain function value: invoking this object with a
 * WADeviceSettingsViewModelFactory returns whatever that factory's no-argument create() builds,
 * and the object keeps no state between calls.
 */
package com.brabefen.luna.windowactuators.settings.view

import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceSettingsViewModel
import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceSettingsViewModelFactory

/**
 * Creates the view model using the factory's default arguments.
 */
object DefaultViewModelCreator : (WADeviceSettingsViewModelFactory) -> WADeviceSettingsViewModel {
    override operator fun invoke(factory: WADeviceSettingsViewModelFactory): WADeviceSettingsViewModel {
        return factory.create()
    }
}
