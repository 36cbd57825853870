/*
 * Gives suspend access to the device picker endpoints. Each call goes through one
 * BrabeFenAPIClientWrapper created per repository instance, and its ApiResponse is returned
 * unchanged.
 */
package com.brabefen.luna.ui.firstRun.onboarding.newDevicePicker

import com.brabefen.luna.model.devicePicker.AppDeviceResponse
import com.brabefen.luna.model.devicePicker.DevicePickerDataModel
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.BrabeFenUtils
import com.quabevan.network.ApiResponse

class OnboardNewDeviceRepository {
    private val clientWrapper = BrabeFenAPIClientWrapper(BrabeFenUtils.getBrabeFenAPI())

    suspend fun fetchDevicePickerData(): ApiResponse<AppDeviceResponse> = clientWrapper.getDevicePickerData()

    /**
     * The text-only variant returns a map from string keys to DevicePickerDataModel instead of an
     * AppDeviceResponse.
     */
    suspend fun fetchTextOnlyDevicePickerData(): ApiResponse<Map<String, DevicePickerDataModel>> = clientWrapper.getTextOnlyDevicePicker()
}
