package com.brabefen.luna.cameras.settings.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceRepository
import com.brabefen.luna.model.doorbell.settings.EagleSettings
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.premium.SubscriptionsRepository
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.utils.viewmodel.successOrNull
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class CameraSettingsViewModel @Inject constructor(
    @JvmField val doorbellRepository: DoorbellRepository,
    @JvmField val lockRepository: LockRepository,
    @JvmField val subscriptionsRepository: SubscriptionsRepository,
    @JvmField val deviceResourceRepository: DeviceResourceRepository,
    @JvmField val geoFenceRepository: GeoFenceRepository,
    @JvmField val directModelNotifier: DirectModelNotifier,
    @JvmField val dispatcher: CoroutineDispatcher,

    @JvmField val removeDeviceState: MutableStateFlow<ViewState.RemoveDeviceViewState>,
    @JvmField val customSettingState: MutableStateFlow<ViewState.CustomSettingFlowViewState>,
) : ViewModel() {

    fun doRemoveDevice(context: Context) {
        LOG.debug("doResetDevice")
        viewModelScope.launch(dispatcher) {
            // With no loaded camera the launch ends before any state change, so removeDeviceState
            // stays untouched.
            val camera = (cameraViewState.value as? ViewModelResult.Success<CameraViewState>)?.value?.camera
                ?: return@launch
            // savedSuccessfully is reset to null so a previous result is not shown while this
            // removal runs.
            removeDeviceState.update { it.copy(inProgress = true, savedSuccessfully = null) }
            val wasSuccess = doorbellRepository.removeDoorbell(context, camera)
            if (wasSuccess) {
                removeDeviceState.update { it.copy(inProgress = false, savedSuccessfully = true) }
                return@launch
            }
            // Force remove is tried only after the soft remove returns false, and
            // forcefullyRemoved reflects only this second attempt.
            LOG.debug("Soft remove of camera failed, probably offline. Trying force remove.")
            val wasForceRemoveSuccess = doorbellRepository.removeDoorbell(context, camera, true)
            removeDeviceState.update { it.copy(inProgress = false, savedSuccessfully = wasForceRemoveSuccess, forcefullyRemoved = wasForceRemoveSuccess) }
        }
    }

    fun doRestartDevice() {
        LOG.debug("doRestartDevice")
        viewModelScope.launch(dispatcher) {
            val fakeSpinnerDuration = 500.toLong()
            val t = System.currentTimeMillis()
            // Holds the spinner for at least fakeSpinnerDuration from launch. A reboot call
            // returning after 120 ms waits another 380 ms, and one over 500 ms adds no delay.
            suspend fun ensureFakeSpinnerDuration() {
                val delta = (System.currentTimeMillis() - t)
                if (delta < fakeSpinnerDuration)
                    delay(fakeSpinnerDuration - delta)
            }
            try {
                customSettingState.update { it.copyViewState(inProgress = true) as ViewState.CustomSettingFlowViewState }
                val viewState = requireNotNull((cameraViewState.value as? ViewModelResult.Success<CameraViewState>)?.value) {
                    "current view state cannot be null"
                }
                viewState.settings.asDto(viewState.camera.cameraType)
                val camera = viewState.camera

                val result = doorbellRepository.rebootDoorbell(camera)
                customSettingState.update { it.copyViewState(successfullySet = result) as ViewState.CustomSettingFlowViewState }
            } catch (e: Exception) {
                LOG.error("doOperation failed", e)
                customSettingState.update { it.copyViewState(successfullySet = false) as ViewState.CustomSettingFlowViewState }
            } finally {
                ensureFakeSpinnerDuration()
                customSettingState.update { it.copyViewState(inProgress = false) as ViewState.CustomSettingFlowViewState }
            }
        }
    }

    /**
     * Null when the result is not a success.
     */
    fun ViewModelResult<CameraViewState>.getSettingsOrNull(): EagleSettings? =
        successOrNull()?.settings

    companion object {
        @JvmField
        val LOG: Logger = LoggerFactory.getLogger(CameraSettingsViewModel::class.java)
    }
}
