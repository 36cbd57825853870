/*
 * Backs a window-actuator settings screen with one observable result: an OTA update check and a
 * per-device settings fetch. Each entry point publishes Processing, calls a repository on the
 * injected IO dispatcher, and then publishes either Success wrapping a ViewState variant or
 * Failure tagged with the operation name. Both entry points write the same mutableViewState, so
 * whichever coroutine finishes last decides what collectors see. checkingForUpdates will not start
 * while a Processing value is present, but getWASettings overwrites the state unconditionally.
 */
package com.brabefen.luna.windowactuators.settings.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Failure
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Processing
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Success
import com.brabefen.luna.windowactuators.model.ota.OtaAvailableDevice
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorActuatorSettings
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHubSettings
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorRemoteSettings
import com.brabefen.luna.windowactuators.repository.WindowActuatorOtaRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

/**
 * Repository calls run on the dispatcher qualified with IODispatcher rather than on
 * viewModelScope's default dispatcher.
 */
@HiltViewModel
class WANetworkAndFirmwareSettingsViewModel @Inject constructor(
    private val repository: WindowActuatorSettingsRepository,
    private val otaRepository: WindowActuatorOtaRepository,
    @IODispatcher private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    companion object {
        /**
         * The logger is named by the class's simple name, so log lines carry only the short class
         * name.
         */
        private val logger = LoggerFactory.getLogger(WANetworkAndFirmwareSettingsViewModel::class.java.simpleName)
    }

    /**
     * There is one variant per kind of successful payload, plus PageInitialization as the
     * placeholder before any load.
     */
    sealed class ViewState {
        /**
         * otaAvailable is derived from the repository's available list, and otaUpgrading is copied
         * straight from its upgrading flag.
         */
        data class OtaAvailability(val otaAvailable: Boolean, val otaUpgrading: Boolean) : ViewState()
        data class HubSettingsData(val hubSettings: WindowActuatorHubSettings) : ViewState()
        data class RemoteSettingsData(val remoteSettings: WindowActuatorRemoteSettings) : ViewState()
        data class ActuatorSettingsData(val actuatorSettings: WindowActuatorActuatorSettings) : ViewState()

        object PageInitialization : ViewState()
    }

    /**
     * Seeding with a Success that holds PageInitialization gives collectors a non-Processing value
     * at once, so the first checkingForUpdates call passes its guard.
     */
    private val mutableViewState =
        MutableStateFlow<ViewModelResult<ViewState>>(Success.Factory.forInitialization(ViewState.PageInitialization))
    /**
     * Collectors only read this view; every write goes through mutableViewState.
     */
    val viewState: StateFlow<ViewModelResult<ViewState>> = mutableViewState.asStateFlow()

    /**
     * Returns the launched Job, so callers can cancel or join the check.
     */
    fun checkingForUpdates(systemId: String) = viewModelScope.launch(dispatcher) {
        // getAndUpdate swaps in Processing only when the state is not already Processing, and it
        // returns the prior value in one atomic step, so two overlapping calls cannot both get
        // past the guard below.
        val previous = mutableViewState.getAndUpdate { current ->
            if (current is Processing) current else Processing.Factory.forEvent("check_for_update")
        }
        // This is also true while a getWASettings fetch is in flight, because that call sets
        // Processing too; the update check is then silently skipped.
        if (previous is Processing) {
            logger.warn("settings checkingForUpdates processing")
            return@launch
        }

        // Processing is set before systemId is checked, so an empty systemId replaces it with a
        // failure.
        mutableViewState.update {
            Processing.Factory.forEvent("check_for_update")
        }

        // Only an empty id is rejected here; any non-empty id is passed to the repository as is.
        if (systemId.isEmpty()) {
            logger.error("settings checkingForUpdates ParameterError")
            mutableViewState.update {
                Failure.Factory.forEvent(
                    errorMessage = "ParameterError",
                    tag = "check_for_update"
                )
            }
            return@launch
        }

        val result = otaRepository.getWaOtaDevices(systemId)
        // The success lambda receives the repository payload, and onFailure receives an exception
        // whose error message becomes the Failure text.
        ViewModelException.of(OperationType.EVENT, result, DefaultSupplementalErrorCodeMapper) { data ->
            val availableList = mutableListOf<OtaAvailableDevice>()
            // A null available list counts as empty. For example, null or an empty list gives
            // otaAvailable false, and a list with one device gives true.
            data.available?.let { list ->
                availableList.addAll(list)
            }
            mutableViewState.update {
                Success.Factory.forEvent(
                    value = ViewState.OtaAvailability(
                        otaAvailable = availableList.isNotEmpty(),
                        otaUpgrading = data.upgrading
                    )
                )
            }
        }.onFailure { exception ->
            logger.error("settings getWaOtaDevices network error " + exception.localizedMessage)
            mutableViewState.update {
                // The Failure uses the same "check_for_update" tag as the Processing event, so the
                // screen can match the error to this operation.
                Failure.Factory.forEvent(
                    errorMessage = exception.error.message,
                    tag = "check_for_update"
                )
            }
        }
    }

    /**
     * Processing is set on the caller's thread before the coroutine starts, so the screen sees the
     * loading state immediately. This call has no in-flight guard: repeated calls each launch a
     * fetch, and the last one to complete wins.
     */
    fun getWASettings(systemId: String, deviceID: String, aaeDeviceType: AAEDeviceType) {
        mutableViewState.update {
            Processing.Factory.forEvent()
        }

        viewModelScope.launch(dispatcher) {
            // The device type chooses the repository call, the ViewState variant and the failure
            // tag. Any type not listed here launches no request, so the Processing value set above
            // stays in place.
            when (aaeDeviceType) {
                AAEDeviceType.WINDOW_ACTUATOR_HUB -> {
                    // The hub result is published as HubSettingsData.
                    val result = repository.getWindowActuatorHubSettings(systemId, deviceID)
                    ViewModelException.of(
                        OperationType.EVENT,
                        result,
                        DefaultSupplementalErrorCodeMapper
                    ) { data ->
                        mutableViewState.update {
                            Success.Factory.forEvent(
                                value = ViewState.HubSettingsData(
                                    hubSettings = data
                                )
                            )
                        }
                    }.onFailure { result ->
                        mutableViewState.update {
                            // Each branch uses its own tag, so a failure shows which settings
                            // request failed.
                            Failure.Factory.forEvent(
                                errorMessage = result.error.message,
                                tag = "get_window_actuator_hub_settings"
                            )
                        }
                    }
                }
                AAEDeviceType.WINDOW_ACTUATOR_REMOTE -> {
                    // The remote result is published as RemoteSettingsData, with the same success
                    // and failure handling as the hub branch.
                    val result = repository.getWindowActuatorRemoteSettings(systemId, deviceID)
                    ViewModelException.of(
                        OperationType.EVENT,
                        result,
                        DefaultSupplementalErrorCodeMapper
                    ) { data ->
                        mutableViewState.update {
                            Success.Factory.forEvent(
                                value = ViewState.RemoteSettingsData(
                                    remoteSettings = data
                                )
                            )
                        }
                    }.onFailure { result ->
                        mutableViewState.update {
                            Failure.Factory.forEvent(
                                errorMessage = result.error.message,
                                tag = "get_window_actuator_remote_settings"
                            )
                        }
                    }
                }
                AAEDeviceType.WINDOW_ACTUATOR_WA -> {
                    // WINDOW_ACTUATOR_WA maps to the actuator settings call and to
                    // ActuatorSettingsData.
                    val result = repository.getWindowActuatorActuatorSettings(systemId, deviceID)
                    ViewModelException.of(
                        OperationType.EVENT,
                        result,
                        DefaultSupplementalErrorCodeMapper
                    ) { data ->
                        mutableViewState.update {
                            Success.Factory.forEvent(
                                value = ViewState.ActuatorSettingsData(
                                    actuatorSettings = data
                                )
                            )
                        }
                    }.onFailure { result ->
                        mutableViewState.update {
                            // A failure here is tagged "get_window_actuator_actuator_settings",
                            // matching the repository method.
                            Failure.Factory.forEvent(
                                errorMessage = result.error.message,
                                tag = "get_window_actuator_actuator_settings"
                            )
                        }
                    }
                }
                else -> {}
            }
        }
    }
}
