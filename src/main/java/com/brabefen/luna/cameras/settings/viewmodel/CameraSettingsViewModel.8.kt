package com.brabefen.luna.cameras.settings.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.Injector
import com.brabefen.luna.alarms_cameras_common.geofence.DoorbellModeGeoFenceActionEntity
import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceEntity
import com.brabefen.luna.alarms_cameras_common.geofence.PrivacyModeGeoFenceAction
import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.model.doorbell.settings.EagleSettings
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class CameraSettingsViewModel
@Inject
constructor(
    private val lockRepository: LockRepository,
    private val doorbellRepository: DoorbellRepository,
    private val deviceResourceRepository: DeviceResourceRepository,
    private val eagleSettingsMapper: EagleSettingsMapper,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    // This holds Loading until applyDoorbell publishes a Success or a Failure.
    private val cameraViewStateFlow:
        MutableStateFlow<ViewModelResult<CameraViewState>> = MutableStateFlow(ViewModelResult.Loading)
    val cameraViewState:
        StateFlow<ViewModelResult<CameraViewState>> = cameraViewStateFlow

    private val linkCameraState = MutableStateFlow(ViewState.LinkCameraToLockState())
    val linkCameraToLockState: StateFlow<ViewState.LinkCameraToLockState> = linkCameraState
    private val removeDeviceState = MutableStateFlow(ViewState.RemoveDeviceViewState())
    val removeDeviceViewState: StateFlow<ViewState.RemoveDeviceViewState> = removeDeviceState
    private val messageState = MutableStateFlow("")

    val productImageState: StateFlow<String> = messageState
    private val selectedValueState = MutableStateFlow<String?>(null)
    val supportUrl: StateFlow<String?> = selectedValueState

    val firmwareState: StateFlow<FirmwareViewState> = MutableStateFlow(FirmwareViewState())
    val subscriptionsAvailableViewstate: StateFlow<Boolean> = MutableStateFlow(false)

    private var dbChangesJob: Job? = null

    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(CameraSettingsViewModel::class.java)
    }

    fun getDeviceResources(serialNumber: String) {

        LOG.debug("getDeviceResources")

        /**
         * Using this viewmodelscope will cause the coroutine to be canceled if the VM is cleared.
         * */
        viewModelScope.launch(dispatcher) {
            deviceResourceRepository.getDeviceResourcesCoroutine(
                deviceModel = null,
                deviceSerialNumber = serialNumber,
                locale = null,
                hasShown = false
            ).also { result ->
                when (result) {
                    is AuResult.Failure -> {
                        // On failure only a log is written. The image, support URL and
                        // remove-device states keep their previous values.
                        LOG.warn("Failed loading camera resources: ${result.error.message}")
                    }

                    is AuResult.Success -> {
                        removeDeviceState.update {
                            // The remove screen and productImageState get the same URL, with ""
                            // when the resources have none.
                            it.copy(productImageURL = result.value?.mainImageUrls?.productImage ?: "")
                        }
                        messageState.update {
                            result.value?.mainImageUrls?.productImage ?: ""
                        }
                        // This can set the support URL back to null when the resources lack it.
                        selectedValueState.value = result.value?.webUrlsModel?.supportUrl
                        LOG.info("Successfully loaded resources for Camera. ${result.value}")
                    }
                }
            }

        }

    }

    data class CameraViewState(
        val camera: Doorbell? = null,
        val eagleSettings: EagleSettings,
        val unsupportedSettings: Map<String, String>? = null
    )

    /**
     * Publishes the camera, its settings and its connected lock to the view state.
     * Returns true if the camera had valid Eagle settings.
     * */
    fun applyDoorbell(
        camera: Doorbell?
    ): Boolean {
        /**
         * This stays false unless a camera with Eagle settings was published.
         */
        var result: Boolean = false
        camera?.let {
            val eagleSettings = camera.doorbellSettings
            val unsupportedSettings = camera.unsupportedSettings?.associate { it.key to it.reason }

            LOG.info("Unsupported settings: ${camera.unsupportedSettings}")

            // MutableStateFlow.update may rerun this lambda on contention. Setting result to true
            // is safe to repeat.
            cameraViewStateFlow.update {
                if (eagleSettings != null) {
                    result = true
                    ViewModelResult.Success.forEvent(
                        CameraViewState(
                            camera = camera,
                            eagleSettings = eagleSettings,
                            unsupportedSettings = unsupportedSettings
                        )
                    )
                } else {
                    val errorMessage = "Camera has no valid Eagle Settings"
                    LOG.error(errorMessage)
                    ViewModelResult.Failure.forEvent(errorMessage)
                }
            }

            // If the camera has a lock connected, fetch that lock and load it in the viewmodel for later use
            linkCameraState.update {
                val cameraLocation = camera.lockId
                if (cameraLocation != null) {
                    LOG.debug("camera has connected lock")
                    // This runs inside an update lambda, so the database lookup can run more than
                    // once if the state changes concurrently.
                    val lock = lockRepository.lockFromDB(cameraLocation)
                    it.copy(
                        connectedLock = lock
                    )
                } else {
                    // Clears any lock loaded for an earlier camera state so a removed link does
                    // not linger.
                    it.copy(
                        connectedLock = null
                    )
                }
            }

        } ?: run {
            val errorMessage = "Camera was null"
            cameraViewStateFlow.update {
                LOG.error(errorMessage)
                ViewModelResult.Failure.forEvent(errorMessage)
            }
        }

        return result
    }

    private val doorbellGeofence = MutableStateFlow(DoorbellModeGeoFenceActionEntity(""))
    val doorbellGeofenceOrDefault: StateFlow<DoorbellModeGeoFenceActionEntity> = doorbellGeofence
    private val privacyModeGeofenceState = MutableStateFlow(PrivacyModeGeoFenceAction(""))
    val privacyModeGeofence: StateFlow<PrivacyModeGeoFenceAction> = privacyModeGeofenceState
    private val houseLocationState = MutableStateFlow(GeoFenceEntity(""))
    val houseLocation: StateFlow<GeoFenceEntity> = houseLocationState

    private val changeNameSettingViewStateFlow = MutableStateFlow(ViewState.ChangeNameSettingViewState())
    val editNameSettingViewState: StateFlow<ViewState.ChangeNameSettingViewState> = changeNameSettingViewStateFlow

    fun updateCameraSetting(
        isUserSetting: Boolean,
        customSettingsViewState: MutableStateFlow<ViewState.CustomSettingFlowViewState>,
        onCreateUpdatedLocalSettings: EagleSettingsDto.() -> EagleSettingsDto,
    ) {
        // This is a suspend lambda, so the serial and settings are read from cameraViewState when
        // the request runs, not when this method is called. Without a Success state the serial is
        // "" and the settings are built from null.
        val applySettings = suspend {
            doorbellRepository.applyEagleSettings(
                settingsUpdate = EagleSettingsDto(
                    serialNo = cameraViewState.value.getResultOrNull()?.camera?.serialNumber ?: "",
                    settings = eagleSettingsMapper.toDto(
                        cameraViewState.value.getResultOrNull()?.eagleSettings
                    )
                ).onCreateUpdatedLocalSettings(),
                isUserSetting = isUserSetting
            )
        }
        if (isUserSetting) {
            LOG.debug("Updating camera user setting")
        }
        viewModelScope.launch(dispatcher) {
            // Replaces the whole state, so any earlier response is cleared while the request is in
            // flight.
            customSettingsViewState.update {
                ViewState.CustomSettingFlowViewState(
                    isLoading = true,
                    response = null
                )
            }
            applySettings().also { res -> when (res) {
                is AuResult.Failure -> {
                    customSettingsViewState.update {
                        ViewState.CustomSettingFlowViewState(
                            isLoading = false, response = Pair(
                                first = null,
                                second = res.error
                            )
                        )
                    }
                }

                is AuResult.Success -> {
                    val camera = applyDoorbell(res.value?.second)
                    // The request itself succeeded. This only reports whether the returned camera
                    // carried Eagle settings.
                    if (camera) {
                        customSettingsViewState.update {
                            ViewState.CustomSettingFlowViewState(
                                isLoading = false,
                                response = Pair(first = res.value?.first, second = null)
                            )
                        }
                    } else {
                        // A success with a null camera or no Eagle settings is still reported to
                        // the screen as an INVALID_DATA error.
                        customSettingsViewState.update {
                            ViewState.CustomSettingFlowViewState(
                                isLoading = false, response = Pair(
                                    first = null,
                                    second = ErrorModel(
                                        AppErrorCodes.INVALID_DATA.name,
                                        AppErrorCodes.INVALID_DATA.value,
                                        "Failed to apply doorbell"
                                    )
                                )
                            )
                        }
                    }
                }
            } }
        }
    }

    data class FirmwareViewState(
        val historyUrl: String? = null, val needUpdate:Boolean? = null, val isLoading: Boolean = false,
        val isError:Boolean = false
        )

    fun observeIntClipLength(): Job {
        return viewModelScope.launch(dispatcher) {
            cameraViewStateFlow.collectLatest {
            }
        }
    }

    fun observeIntImageBrightness(): Job {
        return viewModelScope.launch(dispatcher) {
            cameraViewStateFlow.collectLatest {
            }
        }
    }

    fun observeIntMotionDetectionSensitivity(): Job {
        return viewModelScope.launch(dispatcher) {
            cameraViewStateFlow.collectLatest {
            }
        }
    }

    fun observeIntMotionRetriggerTime(): Job {
        return viewModelScope.launch(dispatcher) {
            cameraViewStateFlow.collectLatest {
            }
        }
    }

    fun observeIntVolumeLevels(): Job {
        // Kept outside the coroutine so it survives across emissions; each call to this method
        // tracks its own timestamp.
        var currentEntryTime: Long? = null
        return viewModelScope.launch(dispatcher) {
            cameraViewStateFlow.collectLatest {
                val result = it.getResultOrNull()
                val getTimeAtUpdate = result?.eagleSettings?.volume?.timeSinceEpochMillis
                val getValueAtUpdate = result?.eagleSettings?.volume?.settingValue
                // A volume change is pushed only when its timestamp is newer than the last one
                // seen, or is the first non-null one. For example, with 1000 stored, an update
                // stamped 1500 is applied and one stamped 1000 or 900 is skipped.
                if ((currentEntryTime == null && getTimeAtUpdate != null) || (currentEntryTime != null && getTimeAtUpdate != null && getTimeAtUpdate > currentEntryTime!!)){
                    cameraViewState.value.getResultOrNull()?.camera?.let { camera ->
                        getValueAtUpdate?.let { num ->
                            doorbellRepository.applyDoorbellSettingUpdate(
                                camera = camera,
                                camSetting = EagleSettings.volume,
                                updateNumber = num
                            ).let {
                                // Republishing re-enters this collector. collectLatest joins the
                                // running block before starting the next, so currentEntryTime
                                // already holds this timestamp and the same volume is not applied
                                // twice.
                                result?.copy(camera = it)?.also { cs ->
                                    cameraViewStateFlow.update {
                                        ViewModelResult.Success.forEvent(cs)
                                    }
                                }
                            }                        }
                    }
                }
                getTimeAtUpdate?.let {
                // Moves only forward, so an older timestamp arriving late never lowers the mark.
                if ((currentEntryTime == null && it != null) || (currentEntryTime != null && it > currentEntryTime!!)) {

                    currentEntryTime = it
                }}
            }
        }
    }

    // This suspends for as long as the status flow stays open. Cancel the calling coroutine to
    // stop listening. Each "imagecapture" event triggers a refresh.
    suspend fun listenForUpdatedImage(camera: Doorbell) {
        Injector.appEntryPoint.deviceOnlineHelperFactory().create(null)
            .listenForStatus(camera, "imagecapture")
            .collect {
                LOG.info("Camera sent pubnub telling us of a new image captured!")
                refreshCamera()
            }
    }



}
