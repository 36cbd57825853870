/*
 * Sets the name validation state: a blank name (empty or whitespace only) gives a failure with an
 * empty message and EmptyNameError, and any other name gives DeviceNameVerified.
 */
package com.brabefen.luna.alarms.deviceSettings

import com.brabefen.luna.utils.viewmodel.ViewModelResult
import kotlinx.coroutines.flow.update

suspend fun AlarmDeviceSettingsViewModel.validateDeviceName(name: String) {
    if (name.isBlank()) {
        AlarmDeviceSettingsViewModel.logger.error("Device empty name error")
        deviceNameProcessing.update {
            ViewModelResult.Failure.forEvent("", AlarmDeviceSettingsViewModel.EditDeviceNameError.EmptyNameError)
        }
    } else {
        deviceNameProcessing.update {
            ViewModelResult.Success.forEvent(AlarmDeviceSettingsViewModel.DeviceNameViewState.DeviceNameVerified)
        }
    }
}
