/*
 * Builds a click handler that first calls setConfirmed(false) on the shared state, then asks the
 * view model to reset the given device.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.MutableState
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceSettingsViewModel

/**
 * A null deviceName is passed on as an empty string.
 */
fun confirmResetDeviceAction(
    viewModel: WADeviceSettingsViewModel,
    type: AAEDeviceType,
    deviceId: String,
    deviceName: String?,
    state: MutableState<Boolean>
) = {
    state.setConfirmed(false)
    viewModel.resetDevice(
        aaeDeviceType = type,
        deviceId = deviceId,
        deviceName = deviceName ?: ""
    )
}
