/*
 * Fetches one device's resources through the view model's repository and writes the outcome into
 * the view model's state: an event on deviceResourcesProcessing, plus the resource set through
 * updateDeviceResources. A returned AuResult.Failure, or an exception thrown while handling the
 * result, is wrapped in a ViewModelException and passed to onFailure, which publishes a failure
 * event and the default resources.
 */
package com.brabefen.luna.alarms.deviceSettings

import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import kotlinx.coroutines.flow.update

class DeviceResourcesLoader(private val deviceId: String, private val model: AlarmDeviceSettingsViewModel) {
    suspend fun load() {
        AlarmDeviceSettingsViewModel.logger.debug("Getting device resources: $deviceId")
        val result = model.deviceResourceRepository.getDeviceResources(deviceId)
        val type = OperationType.EVENT
        try {
            when (result) {
                is AuResult.Success -> {
                    val resources = result.value
                    model.deviceResourcesProcessing.update {
                        ViewModelResult.Success.forEvent(resources)
                    }
                    // The equality check skips another updateDeviceResources call when the same
                    // resources are already held, but the success event above is still published
                    // on every load.
                    if (model.deviceResources.value != resources) {
                        model.updateDeviceResources(resources)
                    }
                    ViewModelResult.Success(type, Unit, null)
                }
                is AuResult.Failure -> {
                    val exception = ViewModelException(
                        type,
                        result.error,
                        DefaultSupplementalErrorCodeMapper(result.error),
                        null
                    )
                    onFailure(exception)
                    ViewModelResult.Failure(exception)
                }
            }
        } catch (e: Exception) {
            // If publishing a success throws, the failure path still runs and replaces the
            // resources with the defaults.
            val exception = ViewModelException(type, e, DefaultSupplementalErrorCodeMapper(e), null)
            onFailure(exception)
            ViewModelResult.Failure(exception)
        }
    }

    // Publishes the error and falls back to the default resources for the device type.
    private fun onFailure(exception: ViewModelException) {
        model.deviceResourcesProcessing.update {
            // The log can repeat because update may rerun this lambda when the flow changes at the
            // same time.
            AlarmDeviceSettingsViewModel.logger.error("Error getting device resources: ${exception.localizedMessage}")
            ViewModelResult.Failure.forEvent(exception.localizedMessage)
        }
        // On failure, the default resources are published.
        model.updateDeviceResources(DeviceResourcesResponse.default())
    }
}
