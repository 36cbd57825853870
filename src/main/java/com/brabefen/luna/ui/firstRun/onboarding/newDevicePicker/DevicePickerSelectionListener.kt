/*
 * Callback through which the picker adapter reports the option a user tapped.
 */
package com.brabefen.luna.ui.firstRun.onboarding.newDevicePicker

import com.brabefen.luna.model.devicePicker.DevicePickerOptionsModel

interface DevicePickerSelectionListener {
    fun onDeviceSelected(devicePickerDataModel: DevicePickerOptionsModel)
}
