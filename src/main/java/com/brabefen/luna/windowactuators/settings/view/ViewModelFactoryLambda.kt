/*
 * Function object that produces a WADeviceSettingsViewModel from a given
 * WADeviceSettingsViewModelFactory by calling its argument-less create() and returning that result
 * unchanged.
 */
package com.brabefen.luna.windowactuators.settings.view

import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceSettingsViewModel
import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceSettingsViewModelFactory

internal object ViewModelFactoryLambda : (WADeviceSettingsViewModelFactory) -> WADeviceSettingsViewModel {
  override fun invoke(factory: WADeviceSettingsViewModelFactory): WADeviceSettingsViewModel {
    return factory.create()
  }
}
