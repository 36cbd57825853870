/*
 * Adapts a WADeviceSettingsActivity into a function that builds a ViewModel from a
 * WADeviceSettingsViewModelFactory, using the activity's houseId and systemId.
 */
package com.brabefen.luna.windowactuators.settings

import androidx.lifecycle.ViewModel
import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceSettingsViewModelFactory

class CreateSettingsViewModel(private val activity: WADeviceSettingsActivity) :
    (WADeviceSettingsViewModelFactory) -> ViewModel {
    override fun invoke(factory: WADeviceSettingsViewModelFactory): ViewModel {
        return factory.create(activity.houseId, activity.systemId)
    }
}
