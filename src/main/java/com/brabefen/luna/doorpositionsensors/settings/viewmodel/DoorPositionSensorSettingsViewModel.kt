/*
 * Holds the settings screen state for one door position sensor, whose id is supplied at creation.
 * A single private mutable state flow starts with placeholder values and is exposed read-only as
 * uiState. getDoorPositionSensorInfo starts two independent coroutines on the injected dispatcher.
 * One merges the capabilities result into uxCapabilities, and the other merges serial number,
 * settings, firmware version and battery info. Either load may finish first or fail alone, and a
 * failure is only logged, leaving the earlier values in place.
 */
package com.brabefen.luna.doorpositionsensors.settings.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorBatteryInfoResponse
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorMode
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorSettings
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorUxCapabilitiesResponse
import com.brabefen.luna.doorpositionsensors.repository.DoorPositionSensorCapabilitiesRepository
import com.brabefen.luna.doorpositionsensors.repository.DoorPositionSensorSettingsRepository
import com.brabefen.luna.model.capability.BatteryLevelVisualization
import com.brabefen.luna.utils.AuResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

/**
 * Hilt injects the dispatcher and both repositories, while the sensor id comes only from the
 * create call of DoorPositionSensorSettingsViewModelFactory.
 */
@HiltViewModel(assistedFactory = DoorPositionSensorSettingsViewModelFactory::class)
class DoorPositionSensorSettingsViewModel @AssistedInject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val settingsRepository: DoorPositionSensorSettingsRepository,
    private val capabilitiesRepository: DoorPositionSensorCapabilitiesRepository,
    @Assisted private val doorPositionSensorId: String
) : ViewModel() {

    companion object {
        private val logger = LoggerFactory.getLogger(DoorPositionSensorSettingsViewModel::class.java)
    }

    /**
     * Until a load succeeds, observers see empty strings, UNKNOWN mode, zero battery values, and
     * STATE visualization with false.
     */
    private val uiStateFlow: MutableStateFlow<UiState> = MutableStateFlow(
        UiState(
            serialNumber = "",
            doorPositionSensorSettings = DoorPositionSensorSettings(DoorPositionSensorMode.UNKNOWN),
            currentFirmwareVersion = "",
            batteryInfo = DoorPositionSensorBatteryInfoResponse("", 0, "", ""),
            uxCapabilities = DoorPositionSensorUxCapabilitiesResponse(BatteryLevelVisualization.STATE, false)
        )
    )

    val uiState: StateFlow<UiState> = uiStateFlow.asStateFlow()

    /**
     * Each call launches two more loads, so when calls overlap, whichever successful update lands
     * last sets each field.
     */
    fun getDoorPositionSensorInfo() {
        viewModelScope.launch(dispatcher) {
            when (val capabilities = capabilitiesRepository.getDoorPositionSensorCapabilities(doorPositionSensorId)) {
                is AuResult.Success -> {
                    // update applies the copy atomically to the current value, so this write and
                    // the info write touch disjoint fields without losing each other, even when
                    // both finish at once.
                    uiStateFlow.update { uiState ->
                        uiState.copy(uxCapabilities = capabilities.value.uxCapabilities)
                    }
                }
                is AuResult.Failure -> {
                    logger.error("Failed to load door position sensor capabilities for {}: {}", doorPositionSensorId, capabilities)
                }
            }
        }

        viewModelScope.launch(dispatcher) {
            // Apart from the firmware fallback, the info coroutine copies each field exactly as
            // the repository returns it.
            when (val infoResult = settingsRepository.getDoorPositionSensorInfo(doorPositionSensorId)) {
                is AuResult.Success -> {
                    uiStateFlow.update { uiState ->
                        uiState.copy(
                            serialNumber = infoResult.value.serialNumber,
                            doorPositionSensorSettings = infoResult.value.settings,
                            // Fall back to "0.0" when the sensor reports no firmware version
                            currentFirmwareVersion = infoResult.value.currentFirmwareVersion ?: "0.0",
                            batteryInfo = infoResult.value.batteryInfo
                        )
                    }
                }
                is AuResult.Failure -> {
                    logger.error("Failed to load door position sensor info for {}: {}", doorPositionSensorId, infoResult)
                }
            }
        }
    }

    /**
     * The view model publishes new states only through copy inside update and never changes these
     * fields in place.
     */
    data class UiState(
        var serialNumber: String,
        var doorPositionSensorSettings: DoorPositionSensorSettings,
        var currentFirmwareVersion: String,
        val batteryInfo: DoorPositionSensorBatteryInfoResponse,
        var uxCapabilities: DoorPositionSensorUxCapabilitiesResponse,
    )
}
