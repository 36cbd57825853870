/*
 * Fetches the window actuator remote's device resources from the setup view model's repository,
 * keyed by the remote's universal device id, and returns the result unchanged.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel

import com.brabefen.luna.constants.UniversalDeviceId
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.utils.AuResult

class RemoteResourcesFetcher(private val viewModel: WindowActuatorSetupSingleDeviceViewModel) {
    suspend fun fetch(): AuResult<DeviceResourcesResponse> {
        val udid = UniversalDeviceId.WINDOW_ACTUATOR_REMOTE.value
        return viewModel.deviceResourceRepository.getDeviceResourcesCoroutine(udid, null, null, false)
    }
}
