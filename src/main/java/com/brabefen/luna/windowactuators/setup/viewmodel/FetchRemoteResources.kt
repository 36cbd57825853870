/*
 * Fetches the remote's device resources through the owning view model's repository, passing its
 * AuResult straight back to the caller.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel

import com.brabefen.luna.constants.UniversalDeviceId
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.utils.AuResult

internal class FetchRemoteResources(private val viewModel: WindowActuatorSetupMultiDeviceViewModel) {
    /**
     * Suspends, so it must be called from a coroutine.
     */
    suspend operator fun invoke(): AuResult<DeviceResourcesResponse> = viewModel.deviceResourceRepository
        .getDeviceResourcesCoroutine(UniversalDeviceId.WINDOW_ACTUATOR_REMOTE.value, null, null, false)
}
