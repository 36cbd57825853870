package com.brabefen.luna.cameras.settings.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceRepository
import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.premium.SubscriptionsRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class CameraSettingsViewModel @Inject constructor(
    private val doorbellRepository: DoorbellRepository,
    private val lockRepository: LockRepository,
    private val subscriptionsRepository: SubscriptionsRepository,
    private val deviceResourceRepository: DeviceResourceRepository,
    private val geoFenceRepository: GeoFenceRepository,
    savedStateHandle: SavedStateHandle,
    private val dispatcher: CoroutineDispatcher,
    ) : ViewModel() {

    /**
     * Saves one integer setting. The value is shown at once, then written through the doorbell
     * repository, and restored if the write fails. newValueUpdate gets the DTO built from the
     * current settings and returns the DTO to save.
     */
    fun updateIntSetting(newIntValue: Int, newValueUpdate: (currentEagleDto: EagleSettingsDto) -> EagleSettingsDto) {

        // Read before the update below, so a failed save can put back what was shown before.
        val previousValue: Int? = changeIntSettingViewState.value.intValue
        // The new value is shown before the save finishes.
        changeIntSettingFlow.update {
            it.copy(intValue = newIntValue)
        }

        viewModelScope.launch(dispatcher) {
            val startTime = System.currentTimeMillis()
            try {
                try {
                    changeIntSettingFlow.update {
                        it.copyViewState(inProgress = true) as ViewState.ChangeIntSettingViewState
                    }

                    // Throws when the camera state is still loading or failed. The catch below
                    // turns that into savedSuccessfully = false.
                    val currentViewState = (cameraViewState.value as? ViewModelResult.Success)
                        ?.value
                        ?: throw IllegalArgumentException("current view state cannot be null")
                    val currentEagleSettings = currentViewState.settings.asDto(currentViewState.camera.cameraType)
                    val newEagleSettings = newValueUpdate(currentEagleSettings)

                    val result = when (val updateRet =
                        doorbellRepository.updateEagleDoorbellSettings(cameraId, newEagleSettings)) {
                        is AuResult.Success -> true
                        is AuResult.Failure -> {
                            // Only this branch restores the previous value. A thrown exception
                            // leaves the new value shown.
                            LOG.warn("Failed to set new Int value - restore to $previousValue", updateRet.error)
                            changeIntSettingFlow.update {
                                it.copy(intValue = previousValue)
                            }

                            false
                        }
                    }
                    changeIntSettingFlow.update {
                        // copyViewState returns the base state type, so the result is cast back to
                        // keep the flow's type.
                        it.copyViewState(savedSuccessfully = result) as ViewState.ChangeIntSettingViewState
                    }
                } catch (e: Exception) {
                    LOG.error("doOperation failed", e)
                    changeIntSettingFlow.update {
                        it.copyViewState(savedSuccessfully = false) as ViewState.ChangeIntSettingViewState
                    }
                }
            } finally {
                // Keeps the spinner up for at least MIN_PROGRESS_DURATION. For example, a save
                // that took 120 ms waits another 380 ms before clearing inProgress.
                val duration = System.currentTimeMillis() - startTime
                if (duration < MIN_PROGRESS_DURATION) {
                    delay(MIN_PROGRESS_DURATION - duration)
                }
                changeIntSettingFlow.update {
                    it.copyViewState(inProgress = false) as ViewState.ChangeIntSettingViewState
                }
            }
        }
    }

    fun getCameraFirmwareAvailable() = viewModelScope.launch(dispatcher) {
        // A failed lookup is shown as no update available.
        when (val firmwareDto = doorbellRepository.getFirmwareUpdates(cameraId)) {
            is AuResult.Failure -> firmwareState.update { it.copy(updateAvailable = false) }
            is AuResult.Success -> {
                firmwareState.update {
                    LOG.info("getFirmwareUpdates response: ${firmwareDto.value}")
                    it.copy(updateAvailable = firmwareDto.value.updateAvailable)
                }
            }
        }
    }

    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(CameraSettingsViewModel::class.java)
        private const val MIN_PROGRESS_DURATION = 500L // minimum display of in progress spinner for UI
    }

    /**
     * Construction fails if the navigation argument is missing, so cameraId is always set once the
     * object exists.
     */
    private val cameraId: String = savedStateHandle["deviceSerial"]
        ?: throw IllegalArgumentException("cameraId argument is missing")

    val cameraViewState: StateFlow<ViewModelResult<CameraViewState>> =
        MutableStateFlow<ViewModelResult<CameraViewState>>(ViewModelResult.Loading).asStateFlow()
    val changeSettingViewState: StateFlow<ViewState.ChangeSettingViewState> =
        MutableStateFlow(ViewState.ChangeSettingViewState()).asStateFlow()
    private val changeIntSettingFlow: MutableStateFlow<ViewState.ChangeIntSettingViewState> =
        MutableStateFlow(ViewState.ChangeIntSettingViewState())
    val changeIntSettingViewState: StateFlow<ViewState.ChangeIntSettingViewState> =
        changeIntSettingFlow.asStateFlow()
    private val firmwareState = MutableStateFlow(FirmwareViewState())
    val customSettingViewState: StateFlow<ViewState.CustomSettingFlowViewState> =
        MutableStateFlow(ViewState.CustomSettingFlowViewState()).asStateFlow()
}
