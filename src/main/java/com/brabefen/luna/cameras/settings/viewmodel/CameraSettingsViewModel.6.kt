package com.brabefen.luna.cameras.settings.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.R
import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceRepository
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.premium.SubscriptionsRepository
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class CameraSettingsViewModel @Inject constructor(
) : ViewModel() {

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(CameraSettingsViewModel::class.java)
    }

    lateinit var lockRepository: LockRepository
    lateinit var subscriptionsRepository: SubscriptionsRepository
    lateinit var doorbellRepository: DoorbellRepository
    lateinit var deviceResourceRepository: DeviceResourceRepository
    lateinit var geoFenceRepository: GeoFenceRepository
    lateinit var directModelNotifier: DirectModelNotifier

    lateinit var dispatcher: CoroutineDispatcher

    lateinit var cameraId: String
    var dbChangesJob: Job? = null

    lateinit var changeNameSettingState: MutableStateFlow<ViewState.ChangeNameSettingViewState>
    lateinit var firmwareState: MutableStateFlow<FirmwareViewState>

    fun editNameVerifyCandidate(candidate: String) {
        val current = changeNameSettingState.value
        // Edits are ignored while the name state reports an operation in progress.
        if (current.isInProgress()) {
            LOG.warn("editNameVerifyCandidate processing")
            return
        }

        val trimmedCandidate = candidate.trim()
        var showError = false
        var saveEnabled = false

        var hintResId: Int? = null

        // Checks use the trimmed text, but the raw candidate is stored as newName and trimmed
        // again on save. Whitespace only shows an error, and " Porch " against an oldName of
        // "Porch" keeps Save disabled.
        if (trimmedCandidate.isBlank()) {
            hintResId = R.string.enter_device_name
            showError = true
        } else if (current.oldName != trimmedCandidate) {
            hintResId = R.string.universal_hint_input_characters_limit
            saveEnabled = true
        }

        changeNameSettingState.update { state -> state.copy(newName = candidate, hintResId = hintResId, hasError = showError, saveButtonEnabled = saveEnabled) }

        LOG.debug("editNameVerifyCandidate: '${candidate}', updatedState: ${changeNameSettingState.value}")
    }

    fun editNameSetInitial(name: String) {
        LOG.debug("editNameSetInitial: $name")
        // Replaces the whole state, so hint, error and save flags go back to their defaults.
        changeNameSettingState.update { ViewState.ChangeNameSettingViewState(oldName = name, newName = name) }
    }

    fun editNameSave() {
        viewModelScope.launch(dispatcher) {
            val name = changeNameSettingState.value.newName.trim()

            LOG.debug("setDeviceName: $name")

            changeNameSettingState.doOperation {

                val current =
                    (cameraViewState.value as? ViewModelResult.Success<CameraViewState>)?.value
                // Throws unless the camera state is a Success.
                requireNotNull(current) { "current view state cannot be null" }

                val adapterCamera = current.settings.asDto(current.camera.cameraType)
                val oldCamera = current.camera

                val saved = doorbellRepository.setEagleCameraName(cameraId, name)
                // On failure the state is left alone, so the typed name stays for a retry.
                if (saved) {
                    // all good, now set new name
                    changeNameSettingState.update { state ->
                        state.copy(
                            oldName = name,
                            newName = name,
                            saveButtonEnabled = false
                        )
                    }
                }
                // The lambda's result is what doOperation receives.
                saved
            }
        }
    }

    // Runs the OTA update for the camera, waits for it to finish and then waits for the camera to reboot.
    suspend fun startFirmwareUpdate(camera: Doorbell) {
        // Only one OTA run at a time: a second call returns while the job from an earlier call is
        // still active.
        if (dbChangesJob?.isActive == true) {
            LOG.warn("OTA job is already active - not triggering it again")
            return
        }

        dbChangesJob = viewModelScope.launch(dispatcher) {
            performFirmwareUpdate(camera)
        }
        // Suspends the caller until the update job finishes, so the state moves to Rebooting only
        // after it.
        dbChangesJob?.join()

        LOG.info("OTA progress joined()")
        firmwareState.update { state -> state.copy(false, FirmwareViewState.UpdateState.Rebooting) }

        LOG.info("OTA progress wait for reboot")
        // The reboot wait runs in its own coroutine and is not joined, so this function returns
        // once it has been launched.
        viewModelScope.launch(dispatcher) {
            waitForReboot(camera)
        }
    }
}
