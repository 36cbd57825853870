/*
 * Fetches the hub's device resources through the owning view model's repository and returns that
 * AuResult as is.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel

import com.brabefen.luna.constants.UniversalDeviceId
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.utils.AuResult

internal class FetchHubResources(private val viewModel: WindowActuatorSetupMultiDeviceViewModel) {
    /**
     * Only the device id differs from the actuator and remote fetchers; the other arguments match
     * theirs.
     */
    suspend operator fun invoke(): AuResult<DeviceResourcesResponse> = viewModel.deviceResourceRepository
        .getDeviceResourcesCoroutine(UniversalDeviceId.WINDOW_ACTUATOR_HUB.value, null, null, false)
}
