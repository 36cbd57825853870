package com.brabefen.luna.windowactuators.settings.viewmodel

import com.brabefen.luna.constants.UniversalDeviceId
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorActuator
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHub
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorRemote
import com.brabefen.luna.windowactuators.repository.WindowActuatorActuatorRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorRemoteRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/**
 * Built only through WADeviceSettingsViewModelFactory: houseId and systemId come from the caller,
 * the repositories from Dagger.
 */
class WADeviceSettingsViewModel @AssistedInject constructor(
    @Assisted("houseId") private val houseId: String,
    @Assisted("systemId") private val systemId: String,
    private val deviceResourceRepository: DeviceResourceRepository,
    private val actuatorRepository: WindowActuatorActuatorRepository,
    private val hubRepository: WindowActuatorHubRepository,
    private val remoteRepository: WindowActuatorRemoteRepository,
) {

    /**
     * Nested rather than inner, so each loader takes the model explicitly, yet can still read its
     * private repositories and systemId.
     */
    class HubLoader(private val model: WADeviceSettingsViewModel) {
        suspend fun load(): AuResult<WindowActuatorHub> {
            return model.hubRepository.getWindowActuatorHubAndUpdate(model.systemId)
        }
    }

    /**
     * Every loader queries by systemId; the hub loader yields one result, the actuator and remote
     * loaders yield lists.
     */
    class ActuatorLoader(private val model: WADeviceSettingsViewModel) {
        suspend fun load(): AuResult<List<WindowActuatorActuator>> {
            return model.actuatorRepository.getWindowActuatorAndUpdate(model.systemId)
        }
    }

    class RemoteLoader(private val model: WADeviceSettingsViewModel) {
        suspend fun load(): AuResult<List<WindowActuatorRemote>> {
            return model.remoteRepository.getWindowActuatorRemoteAndUpdate(model.systemId)
        }
    }

    /**
     * Resource fetchers use neither systemId nor houseId; they are keyed only by device kind, so
     * every instance makes the same request.
     */
    class HubResourcesFetcher(private val model: WADeviceSettingsViewModel) {
        suspend fun fetch(): AuResult<DeviceResourcesResponse> {
            return model.deviceResourceRepository.getDeviceResourcesCoroutine(
                UniversalDeviceId.WINDOW_ACTUATOR_HUB.value, null, null, false
            )
        }
    }

    class ActuatorResourcesFetcher(private val model: WADeviceSettingsViewModel) {
        suspend fun fetch(): AuResult<DeviceResourcesResponse> {
            return model.deviceResourceRepository.getDeviceResourcesCoroutine(
                UniversalDeviceId.WINDOW_ACTUATOR_ACTUATOR.value, null, null, false
            )
        }
    }

    class RemoteResourcesFetcher(private val model: WADeviceSettingsViewModel) {
        suspend fun fetch(): AuResult<DeviceResourcesResponse> {
            return model.deviceResourceRepository.getDeviceResourcesCoroutine(
                UniversalDeviceId.WINDOW_ACTUATOR_REMOTE.value, null, null, false
            )
        }
    }
}
