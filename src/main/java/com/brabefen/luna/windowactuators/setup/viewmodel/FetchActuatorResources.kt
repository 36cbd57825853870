/*
 * Fetches the actuator's device resources through the owning view model's repository and returns
 * the repository's AuResult unchanged.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel

import com.brabefen.luna.constants.UniversalDeviceId
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.utils.AuResult

internal class FetchActuatorResources(private val viewModel: WindowActuatorSetupMultiDeviceViewModel) {
    /**
     * The same fixed arguments go into every call, so repeated calls repeat the same request.
     */
    suspend operator fun invoke(): AuResult<DeviceResourcesResponse> = viewModel.deviceResourceRepository
        .getDeviceResourcesCoroutine(UniversalDeviceId.WINDOW_ACTUATOR_ACTUATOR.value, null, null, false)
}
