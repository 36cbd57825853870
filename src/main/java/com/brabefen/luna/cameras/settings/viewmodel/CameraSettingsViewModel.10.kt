package com.brabefen.luna.cameras.settings.viewmodel

import android.content.Context

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.Injector
import com.brabefen.luna.R
import com.brabefen.luna.model.SuccessResponse
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.model.doorbell.settings.EagleSettings
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.ui.premium.SubscriptionsRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class CameraSettingsViewModel @Inject constructor(
    private val doorbellRepository: DoorbellRepository,
    private val subscriptionsRepository: SubscriptionsRepository,
    private val deviceResourceRepository: DeviceResourceRepository,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    private var dbChangesJob: Job? = null

    /**
     * These are read by the getters and setters below. Calling any of them before these fields are
     * assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var cameraViewStateFlow: MutableStateFlow<ViewModelResult<CameraViewState>>
    private lateinit var firmwareState: MutableStateFlow<FirmwareViewState>
    private lateinit var customSettingState: MutableStateFlow<ViewState.CustomSettingFlowViewState>
    private lateinit var cameraId: String

    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(CameraSettingsViewModel::class.java)
    }

    /**
     * The returned Job can be cancelled, which also stops the wait for a Success state.
     */
    fun refreshCamera() = viewModelScope.launch(dispatcher){
        LOG.info("refreshCamera")

        // Suspends until the view state holds a Success and uses the first one. If it never
        // becomes a Success, this coroutine stays suspended until viewModelScope is cancelled.
        val cameraFlowValue = getCameraViewState().filterIsInstance<ViewModelResult.Success<CameraViewState>>().first().value
        val camera = cameraFlowValue.camera
        doorbellRepository.coUpdateDoorbellInfo(camera)
    }

    /**
     * Opens the modal in Initial, whose title is the fetching-firmware text. Progress is set to a
     * small non-zero value rather than 0.
     */
    fun resetState() = firmwareState.update {
        it.copy(
            showModal = true,
            updateState = FirmwareViewState.UpdateState.Initial,
            uiProgress = 0.0001F
        )
    }

    fun setAutoOTAUpdates(enabled: Boolean) {
        LOG.debug("setAutoOTAUpdates: $enabled")
        updateCameraSetting(UpdateDeviceBooleanSetting(enabled))
    }

    fun setTamperAlert(enabled: Boolean) {
        LOG.debug("notifyWhenTampered: $enabled")
        updateCameraSetting(isUserSetting = true, setter = UpdateTopLevelFlagSetting(enabled))
    }

    /**
     * This runs on the injected dispatcher. The returned Job lets the caller cancel the update
     * coroutine.
     */
    fun startOTAUpdate(camera: Doorbell) = viewModelScope.launch(dispatcher, block = FirmwareUpdateCoroutine(camera, this))

    // GETTERS
    fun getCameraViewState(): StateFlow<ViewModelResult<CameraViewState>> = cameraViewStateFlow

    /**
     * There is a current firmware version & update version (on the camera instance)
     * The idea is to show either
     * FIRMWARE_CHECKING, FIRMWARE_UP_TO_DATE, FIRMWARE_ERROR, FIRMWARE_COMPLETE
     * CAMERA_OFFLINE, AVAILABLE (with BETA), DOWNLOADING,
     *
     * TODO: There could also be multiple firmware versions & update updates...
     *
     * doorbellRepository.getFirmwareUpdateState returns:
     * OFFLINE, DOWNLOADING, AVAILABLE, AVAILABLE_BETA, FIRMWARE_UP_TO_DATE, FIRMWARE_ERROR, FIRMWARE_COMPLETE
     */
    fun getFirmwareState() = firmwareState

    fun setAutomaticNightVision(enabled: Boolean) {
        LOG.debug("setAutomaticNightVision: $enabled")
        updateCameraSetting(UpdateVideoOptionSetting(enabled))
    }

    fun setClipLength(newClipLength: Int) {
        LOG.debug("setClipLength: $newClipLength")
        updateIntSetting(newClipLength, UpdateVideoIntSetting(newClipLength))
    }

    fun setColorNightVision(enabled: Boolean) {
        LOG.debug("setAutomaticNightVision: $enabled")
        updateCameraSetting(UpdateVideoBooleanSetting(enabled))
    }

    fun setDetectionZones(cameraZone: EagleSettings.CameraZone) {
        LOG.debug("setDetectionZones")
        // Unlike most setters, zone updates pass customSettingState along with the setting and are
        // not marked as user settings.
        updateCameraSetting(isUserSetting = false, customSettingsViewState = customSettingState, setter = UpdateCameraZoneSetting(cameraZone))
    }

    fun setDoorbellNotificationMode(mode: EagleSettings.DoorbellNotificationMode) {
        viewModelScope.launch(dispatcher, block = DoorbellNotificationModeUpdate(mode, this))
    }

    fun setEnableCamera(isEnabled: Boolean) {
        LOG.debug("setEnableCamera: $isEnabled")
        updateCameraSetting(UpdateCameraEnabledSetting(isEnabled))
    }

    fun setEnableMotionNotifications(enabled: Boolean) {
        LOG.debug("setEnableMotionNotifications: $enabled")
        updateCameraSetting(isUserSetting = true, setter = UpdateSettingsFlag(enabled))
    }

    fun setEndRecordingWhenMotionStops(enabled: Boolean) {
        LOG.debug("setEndRecordingWhenMotionStops: $enabled")
        updateCameraSetting(UpdateMotionFlagSetting(enabled))
    }

    fun setHumanDetection(isEnabled: Boolean) {
        LOG.debug("setHumanDetection: $isEnabled")
        updateCameraSetting(MotionDetectionSettingUpdate(isEnabled))
    }

    fun setImageBrightness(level: EagleSettings.Level) {
        // Both the rank from levelToRank and the raw level are logged.
        LOG.debug("setImageBrightness: {}, {}", levelToRank(level), level)
        updateCameraSetting(DeviceLevelUpdate(level))
    }

    fun setInfraredForNightVision(enabled: Boolean) {
        LOG.debug("setInfraredForNightVision: $enabled")
        updateCameraSetting(VideoEnabledUpdate(enabled))
    }

    fun setIsDoorbellButtonNotificationEnabled(isEnabled: Boolean, context: Context) {
        viewModelScope.launch(dispatcher, block = DoorbellNotificationsToggle(isEnabled, this, context))
    }

    /**
     * This is a suspend call and runs in the caller's context, not on the injected dispatcher. It
     * needs cameraId to be assigned.
     */
    suspend fun setLocation(location: UniversalDeviceLocation?): AuResult<SuccessResponse> {
        LOG.debug("setLocation: $location")
        // A null location, or one whose locationId is null, is sent to the repository as an empty
        // id rather than skipped.
        val locationId = location?.locationId ?: ""
        val updateSuccessful = doorbellRepository.updateEagleCameraLocation(cameraId, locationId)
        // The repository only returns a Boolean, so a failure becomes a generic Failure with no
        // underlying cause attached.
        return if (updateSuccessful) {
            AuResult.Success(SuccessResponse("success"))
        } else {
            AuResult.Failure(Exception("Error updating camera location"))
        }
    }

    fun setMotionDetectionSensitivity(level: EagleSettings.Level) {
        LOG.debug("setMotionDetectionSensitivity: {}, {}", levelToRank(level), level)
        updateCameraSetting(MotionLevelUpdate(level))
    }

    fun setMotionRetriggerTime(newMotionRetriggerTime: Int) {
        LOG.debug("setMotionRetriggerTime: $newMotionRetriggerTime")
        updateIntSetting(newMotionRetriggerTime, VideoIntegerUpdate(newMotionRetriggerTime))
    }

    fun setNotificationMode(mode: EagleSettings.NotificationMode) {
        LOG.debug("setNotificationMode: $mode")
        updateCameraSetting(isUserSetting = true, setter = NotificationModeUpdate(mode))
    }

    fun setNotifyWhenCameraOffline(enabled: Boolean) {
        LOG.debug("setNotifyWhenCameraOffline: $enabled")
        updateCameraSetting(isUserSetting = true, setter = SetEagleFlag(enabled))
    }

    fun setOtherDetection(isEnabled: Boolean) {
        LOG.debug("setOtherDetection: $isEnabled")
        updateCameraSetting(SetMotionDetectionEnabled(isEnabled))
    }

    fun setPackageDetection(isEnabled: Boolean) {
        LOG.debug("setPackageDetection: $isEnabled")
        updateCameraSetting(SetMotionDetectionFlag(isEnabled))
    }

    fun setPetDetection(isEnabled: Boolean) {
        LOG.debug("setPetDetection: $isEnabled")
        updateCameraSetting(MotionDetectionToggle(isEnabled))
    }

    fun setPrivacyZones(cameraZone: EagleSettings.CameraZone) {
        LOG.debug("setPrivacyZones")
        // This is the same call shape as setDetectionZones, with a different setter.
        updateCameraSetting(isUserSetting = false, customSettingsViewState = customSettingState,  setter = CameraZoneUpdate(cameraZone))
    }

    fun setRecordSound(enabled: Boolean) {
        LOG.debug("setRecordSound: $enabled")
        updateCameraSetting(VideoFlagUpdate(enabled))
    }

    fun setRotateImage180(enabled: Boolean) {
        LOG.debug("setRotateImage180: $enabled")
        updateCameraSetting(VideoRotationUpdate(enabled))
    }

    fun setSolarPower(isEnabled: Boolean) {
        LOG.debug("setSolarPower: $isEnabled")
        updateCameraSetting(DeviceOptionUpdate(isEnabled))
    }

    fun setSpeakerVolume(newSpeakerVolume: Int) {
        LOG.debug("setSpeakerVolume: $newSpeakerVolume")
        updateIntSetting(newSpeakerVolume, UpdateDeviceIntSetting(newSpeakerVolume))
    }

    fun setStatusLed(statusLed: EagleSettings.StatusLed) {
        LOG.debug("setStatusLed: {}", statusLed)
        updateCameraSetting(UpdateStatusLedSetting(statusLed))
    }

    fun setVehicleDetection(isEnabled: Boolean) {
        LOG.debug("setVehicleDetection: $isEnabled")
        updateCameraSetting(UpdateMotionDetectionFlagSetting(isEnabled))
    }

    fun setVideoQuality(quality: EagleSettings.Level) {
        LOG.debug("setVideoQuality: {}", quality)
        updateCameraSetting(UpdateVideoLevelSetting(quality))
    }

    fun setWatermark(watermark: EagleSettings.Watermark) {
        LOG.debug("setWatermark: {}", watermark)
        updateCameraSetting(UpdateWatermarkSetting(watermark))
    }

    /**
     * No dispatcher is passed here, so this runs on viewModelScope's default,
     * Dispatchers.Main.immediate, unlike the other launches in this class.
     */
    fun startPirTestMode(camera: Doorbell) = viewModelScope.launch(block = PirTestRunner(camera, this))

    fun stopPirTestMode(camera: Doorbell)  {
        // This runs synchronously on the calling thread. It is not launched in a coroutine.
        Injector.getAppEntryPoint().deviceOnlineHelperFactory().create(camera).sendStopPirTestPubnub(camera)
    }

    fun subscribeToDbChanges() {
        loadDoorbellAndRegister()
    }

    data class CameraViewState(
        val camera: Doorbell,
        val currentlySelectedCloudStorageRetentionSettings: AaPlanHolder.AaTierPlanDisplayModels?,
        val doorbellNotificationModeLabel: String? = null,
        val doorbellNotificationMode: EagleSettings.DoorbellNotificationMode = EagleSettings.DoorbellNotificationMode.AWAY,
        val isCameraOffline: Boolean? = null,
        val shouldConnectOta: Boolean,
        val isPirTestSupported: Boolean = false,
        val hasHubRoute: Boolean
    )

    data class FirmwareViewState(
        val showModal: Boolean,
        val updateState: UpdateState,
        val uiProgress: Float
    ) {

        sealed class UpdateState(@StringRes val titleId: Int) {
            data object Offline: UpdateState(R.string.meson_update_offline_title)
            data object Downloading : UpdateState(R.string.meson_update_downloading_title)
            data object Available : UpdateState(R.string.meson_update_available_title)
            data object AvailableBeta : UpdateState(R.string.meson_update_available_beta_title)
            data object UpToDate : UpdateState(R.string.meson_update_up_to_date_title)
            data object Failed : UpdateState(R.string.meson_update_failed_title)
            data object Success : UpdateState(R.string.meson_update_success_title)
            /**
             * This shares its title with Unknown. Only canModalDismiss tells them apart.
             */
            data object Initial : UpdateState(R.string.meson_update_fetching_firmware_info_title)
            data object Unknown : UpdateState(R.string.meson_update_fetching_firmware_info_title)

            /**
             * Offline, Downloading and Initial cannot be dismissed. Unknown has the same title as
             * Initial but can be dismissed, so the two differ only in this check.
             */
            open fun canModalDismiss() = this is Failed || this is Available || this is AvailableBeta || this is UpToDate || this is Success || this is Unknown
        }
    }

    sealed class ViewState {
        /**
         * By default a state can be reset and dismissed, and its payload starts at once.
         * LoadingState reverses all three defaults.
         */
        open fun doReset() = true
        open fun canDismiss() = true
        // The default impl will immediately start the payload
        open fun waitForPayload(): Boolean = false

        sealed class LoadingState: ViewState() {
            override fun doReset() = false
            override fun canDismiss() = false
            /**
             * Loading states hold the payload until it arrives and block both reset and dismiss.
             */
            override fun waitForPayload(): Boolean = true

            data object Start : LoadingState()
            data class Error(val errorRes: Int) : LoadingState()
            data class Fetching(val cameraZoneRes: CameraZoneRes, val selectedIndex: Int) : LoadingState()
        }

        sealed class CustomSettingFlowViewState: ViewState() {
            data class UpdateCameraSettings(val dpiRes: DpiRes) : CustomSettingFlowViewState()
            data class PirTest(val pirRes: PirRes, val failureRates: FailureRates? = null, val showFailedMessage: Boolean = false) : CustomSettingFlowViewState()

            sealed class DpiRes {
                data object Loading : DpiRes()
                data class Error(@StringRes val messageResId: Int) : DpiRes()
                data class Success(val text: String) : DpiRes()
            }

            /**
             * Because values is an Array, the generated equals and hashCode compare it by
             * reference. Two instances with equal contents in different arrays are not equal.
             */
            data class CameraZoneRes(
                val cameraZone: EagleSettings.CameraZone,
                val values: Array<String>,
                val limit: Int,
                val isPrivacyZone: Boolean
            ) {
                val count = values.size
                /**
                 * Privacy zones and detection zones use different "select up to" hint strings.
                 */
                val listLabelResId = if (isPrivacyZone) {
                    R.string.select_up_to_privacy_zone_label_hint
                } else {
                    R.string.select_up_to_zone_label_hint
                }

                /**
                 * This is a sorted copy that uses natural String order, so ["9", "10"] becomes
                 * ["10", "9"]. The values array keeps its order, and count is taken from it.
                 */
                val valuesUpdated = values.sorted().toTypedArray()
            }

            sealed class PirRes {
                data object None : PirRes()
                data object TestKitConfirmation : PirRes()
                data class Progress(val intervalIndex: Int) : PirRes()
                data class Results(val results: FailureRates? = null) : PirRes()
            }
        }
    }

    /**
     * Each field may be null independently of the others.
     */
    data class PirStatus(
        val pirStatus:          Int?,
        val lastFailureReason:  Int?,
        val currentStatusCode:  Int?,
    )
}

/**
 * badTemps defaults to 0, so this can be built from the three frequency rates alone.
 */
data class FailureRates(
    val lowFrequency:  Int,
    val midFrequency:  Int,
    val highFrequency: Int,
    val badTemps:      Int = 0,
)
