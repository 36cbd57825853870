/*
 * Backs the camera settings screen for one camera, whose id and house id come from the saved
 * state. Each user change is turned into a function that rewrites an EagleSettingsDto. That
 * function is applied to the settings in the current Success view state, and the result is saved
 * through DoorbellRepository. Progress and outcome are published in small per-screen ViewState
 * flows that the UI clears again with clearChangeSaved. cameraViewStateFlow is the shared source:
 * applyDoorbell fills it from the database and again on every DBFlow save of this camera. Setters
 * and observers read it, so loadDoorbellAndRegister must run before any setter can succeed.
 * Firmware updates run as one guarded job, dbChangesJob, watched by a restartable timeout and
 * followed by a reboot check.
 */
package com.brabefen.luna.cameras.settings.viewmodel

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.Injector
import com.brabefen.luna.R
import com.brabefen.luna.alarms_cameras_common.geofence.DoorbellModeGeoFenceActionEntity
import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceRepository
import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.SuccessResponse
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.model.doorbell.dto.DoorbellDto
import com.brabefen.luna.model.doorbell.settings.EagleSettings
import com.brabefen.luna.model.doorbell.settings.toDto
import com.brabefen.luna.model.intermediary.DoorbellData
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.premium.SubscriptionsRepository
import com.brabefen.luna.ui.setup.common.DeviceOnlineHelper
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.utils.viewmodel.successOrNull
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier.OnModelStateChangedListener
import com.raizlabs.android.dbflow.structure.BaseModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * ViewModel of the camera settings screen.
 */
@HiltViewModel
class CameraSettingsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    internal val doorbellRepository: DoorbellRepository,
    private val lockRepository: LockRepository,
    private val subscriptionsRepository: SubscriptionsRepository,
    private val deviceResourceRepository: DeviceResourceRepository,
    internal val geoFenceRepository: GeoFenceRepository,
    private val directModelNotifier: DirectModelNotifier,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    companion object {
        @JvmField
        val LOG: Logger = LoggerFactory.getLogger(CameraSettingsViewModel::class.java)
        private const val MIN_PROGRESS_DURATION = 500L // minimum display of in progress spinner for UI
        /**
         * Minimum time the unpairCameraFromLock spinner stays visible, in milliseconds; it has the
         * same value as MIN_PROGRESS_DURATION but is kept separate.
         */
        private const val minimumRefreshDelayMillis = 500L
    }

    /**
     * Starts as Processing, so setters that require a Success state fail until applyDoorbell has
     * published a camera with Eagle settings.
     */
    private val cameraViewStateFlow = MutableStateFlow<ViewModelResult<CameraViewState>>(
        ViewModelResult.Processing.Factory.forEvent()
    )
    val cameraViewState = cameraViewStateFlow.asStateFlow()

    /**
     * Read once from the "doorbell_id" argument; a missing argument leaves an empty id, which
     * every repository call below then receives as is.
     */
    internal val cameraId: String = savedStateHandle.get<String>("doorbell_id") ?: ""
    private val houseId = savedStateHandle.get<String>("house_id") ?: ""

    /**
     * Fallback geofence built only from the two saved-state ids; doorbellGeofenceOrDefault hands
     * it out whenever no stored geofence exists.
     */
    internal val defaultDoorbellGeofence = DoorbellModeGeoFenceActionEntity(
        houseId = houseId,
        cameraId = cameraId,
    )

    /**
     * With SharingStarted.Lazily the repository flow is collected only from the first subscriber
     * onward and then stays active for the life of viewModelScope; until it emits, the value is
     * null.
     */
    internal val doorbellModeGeofence = geoFenceRepository.getDoorbellModeGeofenceByCameraId(cameraId)
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * Never null for the UI: a null stored geofence, and the time before the first emission, both
     * map to defaultDoorbellGeofence.
     */
    val doorbellGeofenceOrDefault: StateFlow<DoorbellModeGeoFenceActionEntity> = doorbellModeGeofence.map {
        it ?: defaultDoorbellGeofence
    }.stateIn(viewModelScope, SharingStarted.Lazily, defaultDoorbellGeofence)

    private val privacyModeGeofenceFlow = geoFenceRepository.getPrivacyModeGeofence(houseId)
    /**
     * Null until the house's privacy-mode geofence flow emits, because of the Lazily start with a
     * null initial value.
     */
    val privacyModeGeofence =
        privacyModeGeofenceFlow.stateIn(viewModelScope, SharingStarted.Lazily, null)

    private val houseLocationFlow = geoFenceRepository.getHouseLocationFlow(houseId)
    /**
     * Same lazy sharing as privacyModeGeofence; null means the house location has not been
     * delivered yet.
     */
    val houseLocation =
        houseLocationFlow.stateIn(viewModelScope, SharingStarted.Lazily, null)

    /*
     * Update state to provide feedback of user interactions
     */
    internal val changeSettingState = MutableStateFlow(ViewState.ChangeSettingViewState())
    val changeSettingViewState = changeSettingState.asStateFlow()

    /**
     * Shared by every integer setting and by the observeInt* collectors, so intValue holds
     * whichever integer setting was written last.
     */
    internal val changeIntSettingFlow = MutableStateFlow(ViewState.ChangeIntSettingViewState())
    val changeIntSettingViewState = changeIntSettingFlow.asStateFlow()

    /**
     * Holds the name being edited; editNameSetInitial seeds it, editNameVerifyCandidate validates
     * it and editNameSave persists it.
     */
    private val changeNameSettingState = MutableStateFlow(ViewState.ChangeNameSettingViewState())
    val editNameSettingViewState = changeNameSettingState.asStateFlow()

    /**
     * Also carries connectedLock, which applyDoorbell fills from the camera's lockId and the
     * pair/unpair calls update after success.
     */
    private val linkCameraState = MutableStateFlow(ViewState.LinkCameraToLockState())
    val linkCameraToLockState = linkCameraState.asStateFlow()

    /**
     * Besides progress it stores the product image URL from getDeviceResources and whether the
     * last removal needed the forced path.
     */
    private val removeDeviceState = MutableStateFlow(ViewState.RemoveDeviceViewState())
    val removeDeviceViewState = removeDeviceState.asStateFlow()

    /**
     * Filled only by getDeviceResources with the product image URL, or an empty string when the
     * response has none.
     */
    private val messageState = MutableStateFlow("")
    val productImageState = messageState.asStateFlow()

    /**
     * Exposed as supportUrl; null until getDeviceResources succeeds and also when the response has
     * no support URL.
     */
    private val selectedValueState = MutableStateFlow<String?>(null)
    val supportUrl = selectedValueState.asStateFlow()

    /*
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
    internal val firmwareState = MutableStateFlow(FirmwareViewState(updateAvailable = false))

    private val customSettingState = MutableStateFlow(ViewState.CustomSettingFlowViewState())
    val customSettingViewState = customSettingState.asStateFlow()

    /**
     * Null means the subscription check has not run yet; checkOnboardingAvailability sets it to
     * true or false.
     */
    private val onboardingState = MutableStateFlow<Boolean?>(null)
    val onboardingViewState = onboardingState.asStateFlow()

    /**
     * The running OTA job; startFirmwareUpdate checks isActive to refuse a second start, and the
     * OTA collector and the timeout end an update by cancelling this job.
     */
    private var dbChangesJob: Job? = null

    /**
     * Keeps the view state in sync with the database: a SAVE of this camera's DoorbellData
     * republishes it through applyDoorbell, while every other action and every other camera's save
     * is only logged or ignored.
     */
    private val doorbellModelListener = OnModelStateChangedListener<DoorbellData> { model, modelAction ->
        when (modelAction) {
            BaseModel.Action.SAVE -> {
                // The notifier reports saves for every doorbell, so the id check keeps other
                // cameras from replacing this screen's state.
                if (model.doorbellID == cameraId) {
                    applyDoorbell(Doorbell(model))
                }
            }
            else -> {
                LOG.debug("{} ignored", modelAction)
            }
        }
    }

    /**
     * A fixed MutableStateFlow typed as read-only StateFlow; nothing shown here writes to it, so
     * it stays false.
     */
    val subscriptionsAvailableViewstate: StateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Asks the subscriptions repository about the device's serial; a null availability or missing
     * entry points yield false rather than leaving the state null.
     */
    private suspend fun checkOnboardingAvailability(serial: String) {
        val availability = subscriptionsRepository.getSubscriptionsAvailabilityForDevice(serial)
        onboardingState.value = availability?.entryPoints?.onboarding == true
    }

    /**
     * Replaces the whole state, so intValue goes back to null as well as the progress and result
     * flags.
     */
    fun clearChangeIntSettingViewState() {
        LOG.debug("clearChangeIntSettingViewState")
        changeIntSettingFlow.update { ViewState.ChangeIntSettingViewState() }
    }

    /**
     * Uses copy instead of copyViewState because copyViewState treats a null argument as "keep the
     * current value" and so could never clear isSavedSuccessfully.
     */
    fun clearChangeSaved() {
        LOG.debug("clearChangeSaved")
        changeIntSettingFlow.update { old -> old.copy(isSavedSuccessfully = null) }
        changeSettingState.update { old ->
            old.copy(
                isSavedSuccessfully = null,
                successResId = null,
                failureResId = null,
            )
        }
        changeNameSettingState.update { old -> old.copy(isSavedSuccessfully = null) }
        removeDeviceState.update { old -> old.copy(isSavedSuccessfully = null) }
        customSettingState.update { old -> old.copy(isSavedSuccessfully = null) }
        linkCameraState.update { old -> old.copy(isSavedSuccessfully = null) }
    }

    /**
     * Back to the defaults: updateAvailable false, status Initial and the small non-zero progress.
     */
    fun clearFirmwareState() {
        firmwareState.value = FirmwareViewState(updateAvailable = false)
    }

    /**
     * Reads the camera from the local database on the injected dispatcher and returns the Job so
     * callers can wait for or cancel the load.
     */
    fun loadDoorbellAndRegister() = viewModelScope.launch(dispatcher) {
        val doorbell = doorbellRepository.doorbellFromDB(cameraId)
        // The onboarding lookup finishes before applyDoorbell runs, so the camera state is
        // published only after onboardingState is set; a null doorbell skips the lookup.
        doorbell?.let { checkOnboardingAvailability(it.serial) }
        // The listener is registered only when applyDoorbell returns true for the loaded doorbell.
        if (applyDoorbell(doorbell)) {
            directModelNotifier.registerForModelStateChanges(
                DoorbellData::class.java,
                doorbellModelListener
            )
        }
    }

    /**
     * Returns a transformer rather than changing settings, so updateCameraSetting can apply it to
     * whatever settings are current at save time; human is set first and withGlobalMotionSetting
     * then runs on the changed motion block.
     */
    fun motionDetectionEnabledUpdate(enabled: Boolean): (EagleSettingsDto) -> EagleSettingsDto =
        { currentSettingsDto: EagleSettingsDto ->
            currentSettingsDto.copy(
                motionDetectionDto = currentSettingsDto.motionDetectionDto.copy(human = enabled)
                    .withGlobalMotionSetting()
            )
        }

    /**
     * Converts the chosen Level with toDto and replaces only the device brightness; all other
     * device fields are kept by copy.
     */
    fun deviceLevelUpdate(level: EagleSettings.Level): (EagleSettingsDto) -> EagleSettingsDto =
        { currentSettingsDto: EagleSettingsDto ->
            currentSettingsDto.copy(
                deviceDto = currentSettingsDto.deviceDto.copy(brightness = level.toDto())
            )
        }

    fun videoFlagUpdate(enabled: Boolean): (EagleSettingsDto) -> EagleSettingsDto =
        { currentSettingsDto: EagleSettingsDto ->
            currentSettingsDto.copy(
                videoDto = currentSettingsDto.videoDto.copy(nightVisionInfraredLED = enabled)
            )
        }

    /**
     * Replaces only motion sensitivity; unlike the detection toggles, this one does not call
     * withGlobalMotionSetting.
     */
    fun motionSensitivityUpdate(level: EagleSettings.Level): (EagleSettingsDto) -> EagleSettingsDto =
        { currentSettingsDto: EagleSettingsDto ->
            currentSettingsDto.copy(
                motionDetectionDto = currentSettingsDto.motionDetectionDto.copy(sensitivity = level.toDto())
            )
        }

    /**
     * Runs two saves in order: first the stored doorbell-mode geofence, when one exists, is
     * written back with enabled set to false; then the button-notification flag is written as a
     * user setting.
     */
    fun doorbellNotificationsToggle(enabled: Boolean, context: Context) {
        viewModelScope.launch {
            LOG.debug("setEnableDoorbellNotifications: $enabled")
            // firstOrNull on a StateFlow returns its current value at once, so this is null both
            // when no geofence is stored and when the repository flow has not emitted yet.
            doorbellModeGeofence.firstOrNull()?.let {
                geoFenceRepository.updateDoorbellModeGeofenceAction(it.copy(enabled = false), context = context)
            }
            updateCameraSetting(
                isUserSetting = true,
                setter = { current: EagleSettingsDto ->
                    current.copy(
                        isDoorbellButtonNotificationEnabled = enabled
                    )
                }
            )
        }
    }

    /**
     * Keeps sending the PIR test start signal every 20 seconds until the returned Job or
     * viewModelScope is cancelled; stopPirTestMode sends the stop signal but does not cancel this
     * loop.
     */
    private fun pirTestRunner(doorbell: Doorbell): Job = viewModelScope.launch {
        val getDeviceOnlineStatus = Injector.appEntryPoint.deviceOnlineHelperFactory().create(doorbell)
        // An offline camera is asked to wake over TCP and given 2 seconds before the first signal;
        // a camera without an id is sent an empty id.
        if (!doorbell.isOnline) {
            LOG.info("Waking camera up for PIR test pubnub signaling.")
            doorbellRepository.requestTCPWakeUp(doorbell.getID() ?: "")
            delay(2.seconds)
        }
        while (true) {
            LOG.debug("Sending doorbell_pirtest_start pubnub to camera")
            getDeviceOnlineStatus.sendStartPirTestPubnub(doorbell)
            delay(20.seconds)
        }
    }

    /**
     * Collects the progress of the firmware update reported by the camera.
     */
    private class OtaStatusCollector(
        private val model: CameraSettingsViewModel,
        private val timeoutJob: Ref.ObjectRef<Job>,
        private val startTimeoutCheck: () -> Job,
    ) : FlowCollector<DeviceOnlineHelper.OtaStatus> {

        /**
         * Each OTA status emitted by the helper flow is handled in order, in the coroutine of
         * dbChangesJob that collects the flow.
         */
        override suspend fun emit(value: DeviceOnlineHelper.OtaStatus) {
            handleStatus(value)
        }

        /**
         * Every status first cancels the pending timeout and, if the update is still running
         * afterwards, starts a new 30-second one, so the timeout only fires after 30 seconds
         * without any status.
         */
        private suspend fun handleStatus(status: DeviceOnlineHelper.OtaStatus) {
            // cancel the active timeout
            timeoutJob.element.cancel("No timeout")
            when (status) {
                is DeviceOnlineHelper.OtaStatus.Progress -> {
                    // The camera reports progress as a percentage; for example 45 becomes 45 *
                    // 0.01 = 0.45f in updateProgress.
                    LOG.info("OTA progress V2 ${status.progress}")
                    setProgress(status.progress * 0.01f)
                }

                DeviceOnlineHelper.OtaStatus.Onboarding -> {}
                // Starting sets a tiny non-zero progress, the same value used as the initial one.
                DeviceOnlineHelper.OtaStatus.Starting -> setProgress(0.0001f)
                // Cancelling dbChangesJob ends the collection that is running this collector, so
                // startFirmwareUpdate resumes from join.
                DeviceOnlineHelper.OtaStatus.Failed -> {
                    model.dbChangesJob?.cancel("Camera OTA failed")
                }

                // The cancel at the next line does not stop setProgress(1.0f), because
                // cancellation only takes effect at the next suspension point and setProgress does
                // not suspend.
                DeviceOnlineHelper.OtaStatus.Success -> {
                    // pause for a moment before reporting success
                    delay(500)
                    model.dbChangesJob?.cancel("Done")
                    setProgress(1.0f)
                }
            }
            // After Failed or Success the job is no longer active, so no new timeout is started;
            // while the update runs, a fresh timeout replaces the one cancelled above.
            model.dbChangesJob?.let { if (it.isActive) timeoutJob.element = startTimeoutCheck() }
        }

        private fun setProgress(progress: Float) {
            model.firmwareState.update {
                it.copy(updateProgress = progress)
            }
        }
    }

    /**
     * Initiates a timeout job for the camera. If no progress is made for this amount of time, the update job is
     * cancelled.
     */
    private fun progressTimeoutCheck(model: CameraSettingsViewModel): Job = viewModelScope.launch {
        LOG.info("Start progress timeout check")
        // 30 seconds; the job is launched in viewModelScope and not inside dbChangesJob, so
        // cancelling the update does not cancel a timer, while the collector cancels it on each
        // status.
        delay(30_000)
        model.dbChangesJob?.cancel("Timeout waiting for next update increment.")
    }

    /**
     * Sets only notifyWhenOffline; every other field is carried over unchanged by copy.
     */
    class SetEagleFlag(val flag: Boolean) : (EagleSettingsDto) -> EagleSettingsDto {
        override fun invoke(
            current: EagleSettingsDto,
        ): EagleSettingsDto = current.copy(
            notifyWhenOffline = flag,
        )
    }

    /**
     * Replaces only the top-level notificationMode; setNotificationMode saves it as a user
     * setting.
     */
    class NotificationModeUpdate(val value: EagleSettings.NotificationMode)
        : (EagleSettingsDto) -> EagleSettingsDto {
        override fun invoke(
            current: EagleSettingsDto,
        ): EagleSettingsDto = current.copy(
            notificationMode = value,
        )
    }

    /**
     * Sets packages and then runs withGlobalMotionSetting on the changed motion block, the same
     * order as motionDetectionEnabledUpdate.
     */
    class SetMotionDetectionFlag(val flag: Boolean)
        : (EagleSettingsDto) -> EagleSettingsDto {
        override fun invoke(
            currentSettingsDto: EagleSettingsDto,
        ): EagleSettingsDto = currentSettingsDto.copy(
            motionDetectionDto = currentSettingsDto.motionDetectionDto.copy(
                packages = flag,
            ).withGlobalMotionSetting(),
        )
    }

    /**
     * Same order as above: other is set first, then withGlobalMotionSetting runs on the result.
     */
    class SetMotionDetectionEnabled(val enabled: Boolean) : (EagleSettingsDto) -> EagleSettingsDto {
        override fun invoke(
            currentSettingsDto: EagleSettingsDto,
        ): EagleSettingsDto = currentSettingsDto.copy(
            motionDetectionDto = currentSettingsDto.motionDetectionDto.copy(
                other = enabled,
            ).withGlobalMotionSetting(),
        )
    }

    /**
     * Waits up to 60 seconds for the camera to come online and updates
     * the firmware [FirmwareViewState] with the result.
     */
    private suspend fun waitForReboot(doorbell: Doorbell) {
        // A fresh online helper is created for this camera on every call.
        val deviceOnlineHelper = Injector.getAppEntryPoint().deviceOnlineHelperFactory()
            .create(doorbell)
        val isCameraOnline = deviceOnlineHelper.waitForCameraOnline(
            timeout = 60_000L.milliseconds,
        )

        // Both outcomes clear updateAvailable; only the status differs, NotAlive when the camera
        // did not come online within 60 seconds, Updated otherwise.
        if (!isCameraOnline) {
            firmwareState.update {
                it.copy(
                    updateAvailable = false,
                    updateStatus = FirmwareViewState.UpdateState.NotAlive,
                )
            }
        } else {
            firmwareState.update {
                it.copy(
                    updateAvailable = false,
                    updateStatus = FirmwareViewState.UpdateState.Updated,
                )
            }
        }

        LOG.info("OTA camera is alive? $isCameraOnline")
    }

    /**
     * Applies [transform] to the current Eagle settings and saves the result,
     * either as full settings or as user settings only. Restores the camera
     * state on failure.
     */
    internal suspend fun applyEagleSettings(
        doorbell: Doorbell,
        currentSettingsDto: EagleSettingsDto,
        transform: (EagleSettingsDto) -> EagleSettingsDto,
        onlyUserSettings: Boolean = false,
    ): Boolean {
        // The transform sees the settings passed in by the caller, not a fresh read, so it works
        // on the values from the view state at the time of the call.
        val updatedDto = transform(currentSettingsDto)
        // onlyUserSettings chooses between the two repository endpoints; updateCameraSetting
        // passes isUserSetting through to it.
        val result = when {
            !onlyUserSettings -> doorbellRepository.updateEagleDoorbellSettings(
                cameraId,
                updatedDto,
            )
            else -> doorbellRepository.updateEagleDoorbellUserSettings(
                cameraId,
                updatedDto,
            )
        }

        return when (result) {
            is AuResult.Success -> true
            is AuResult.Failure -> {
                LOG.warn("Failed to set new Boolean value - restore camera", result.error)
                // Republishing the unchanged doorbell makes the view state, and every observer, go
                // back to the values from before the failed save.
                applyDoorbell(doorbell)
                false
            }
        }
    }

    /**
     * Settings are present only in a Success state, so Processing and Failure states return early
     * and leave intValue as it was.
     */
    private suspend fun clipLengthSync(result: ViewModelResult<CameraViewState>) {
        val clipLength = result.getSettingsOrNull()
            ?.video
            ?.clipLength
            ?: return

        // Writes the clip length into the shared intValue, which the sensitivity, brightness and
        // speaker volume syncs also write.
        val newRank = clipLength.toInt()
        changeIntSettingFlow.update {
            it.copy(
                intValue = newRank,
            ).also {
                LOG.debug("Clip length updated from DB camera: $newRank")
            }
        }
    }

    private suspend fun sensitivitySync(result: ViewModelResult<CameraViewState>) {
        val sensitivity = result.getSettingsOrNull()
            ?.motionDetection
            ?.sensitivity
            ?: return

        // Uses levelToRank, so for example a MEDIUM sensitivity becomes intValue 2.
        val newRank = sensitivity.levelToRank()
        changeIntSettingFlow.update {
            it.copy(
                intValue = newRank,
            ).also {
                LOG.debug("Motion Detection Sensitivity updated from DB camera: $sensitivity")
            }
        }
    }

    private suspend fun brightnessSync(result: ViewModelResult<CameraViewState>) {
        val brightness = result.getSettingsOrNull()
            ?.device
            ?.brightness
            ?: return

        // Same rank scale as sensitivity: a HIGH brightness gives intValue 3.
        val brightnessRank = brightness.levelToRank()
        changeIntSettingFlow.update {
            it.copy(
                intValue = brightnessRank,
            ).also {
                LOG.debug("Image Brightness updated from DB camera: $brightness")
            }
        }
    }
    /**
     * Removes the camera from the current Success state; if there is none, the coroutine returns
     * without changing removeDeviceState.
     */
    fun doRemoveDevice(context: Context) {
        LOG.debug("doResetDevice")
        viewModelScope.launch(dispatcher) {
            val camera = (cameraViewState.value as? ViewModelResult.Success<CameraViewState>)?.value?.camera
                ?: return@launch
            // isSavedSuccessfully is reset to null so the UI does not see an outcome from an
            // earlier attempt while this one runs.
            removeDeviceState.update { it.copy(isInProgress = true, isSavedSuccessfully = null) }
            val wasSuccess = doorbellRepository.removeDoorbell(context, camera)
            if (wasSuccess) {
                removeDeviceState.update { it.copy(isInProgress = false, isSavedSuccessfully = true) }
                return@launch
            }
            // A failed normal removal is followed by a forced one; for example soft false and
            // force true give isSavedSuccessfully true and isForcefullyRemoved true.
            LOG.debug("Soft remove of camera failed, probably offline. Trying force remove.")
            val wasForceRemoveSuccess = doorbellRepository.removeDoorbell(context, camera, true)
            removeDeviceState.update { it.copy(isInProgress = false, isSavedSuccessfully = wasForceRemoveSuccess, isForcefullyRemoved = wasForceRemoveSuccess) }
        }
    }

    /**
     * Reboots the camera from the current Success state and reports through customSettingState,
     * keeping the spinner visible for at least 500 ms.
     */
    fun doRestartDevice() {
        LOG.debug("doRestartDevice")
        viewModelScope.launch(dispatcher) {
            val fakeSpinnerDuration = 500.toLong()
            val t = System.currentTimeMillis()
            // Local helper measuring from t; for example a reboot call that returns after 120 ms
            // is padded with a 380 ms delay.
            suspend fun ensureFakeSpinnerDuration() {
                val delta = (System.currentTimeMillis() - t)
                if (delta < fakeSpinnerDuration)
                    delay(fakeSpinnerDuration - delta)
            }
            try {
                customSettingState.update { it.copyViewState(isInProgress = true) as ViewState.CustomSettingFlowViewState }
                // A missing Success state throws IllegalArgumentException here, which the catch
                // below turns into isSavedSuccessfully false.
                val viewState = requireNotNull((cameraViewState.value as? ViewModelResult.Success<CameraViewState>)?.value) {
                    "current view state cannot be null"
                }
                viewState.settings.asDto(viewState.camera.cameraType)
                val camera = viewState.camera

                val result = doorbellRepository.rebootDoorbell(camera)
                customSettingState.update { it.copyViewState(isSavedSuccessfully = result) as ViewState.CustomSettingFlowViewState }
            } catch (e: Exception) {
                LOG.error("doOperation failed", e)
                customSettingState.update { it.copyViewState(isSavedSuccessfully = false) as ViewState.CustomSettingFlowViewState }
            } finally {
                // Runs on success and on failure, so isInProgress is cleared only after the
                // minimum duration has passed.
                ensureFakeSpinnerDuration()
                customSettingState.update { it.copyViewState(isInProgress = false) as ViewState.CustomSettingFlowViewState }
            }
        }
    }

    /**
     * Null for every state that is not Success, which is how the sync helpers skip Processing and
     * Failure.
     */
    fun ViewModelResult<CameraViewState>.getSettingsOrNull(): EagleSettings? =
        successOrNull()?.settings

    /**
     * Validates a typed name and decides the hint, the error flag and whether Save is enabled;
     * calls made while a save is in progress are ignored.
     */
    fun editNameVerifyCandidate(candidate: String) {
        val current = changeNameSettingState.value
        if (current.isInProgress) {
            LOG.warn("editNameVerifyCandidate processing")
            return
        }

        // Checks use the trimmed text but the untrimmed candidate is stored as newName;
        // editNameSave trims again.
        val trimmedCandidate = candidate.trim()
        var showError = false
        var saveEnabled = false

        var hintResId: Int? = null

        // Three outcomes: blank shows the enter-name hint as an error; a name that differs from
        // oldName after trimming enables Save with the character-limit hint; a name equal to
        // oldName, for example " Front " against "Front", leaves no hint, no error and Save
        // disabled.
        if (trimmedCandidate.isBlank()) {
            hintResId = R.string.enter_device_name
            showError = true
        } else if (current.oldName != trimmedCandidate) {
            hintResId = R.string.universal_hint_input_characters_limit
            saveEnabled = true
        }

        // The update replaces hint, error and Save flags each time, so a hint from an earlier
        // candidate does not stay behind.
        changeNameSettingState.update { state -> state.copy(newName = candidate, hintResId = hintResId, hasError = showError, isSaveButtonEnabled = saveEnabled) }

        LOG.debug("editNameVerifyCandidate: '${candidate}', updatedState: ${changeNameSettingState.value}")
    }

    fun editNameSetInitial(name: String) {
        LOG.debug("editNameSetInitial: $name")
        // Replaces the whole name state, so old flags, hints and results from a previous edit are
        // dropped.
        changeNameSettingState.update { ViewState.ChangeNameSettingViewState(oldName = name, newName = name) }
    }

    fun editNameSave() {
        viewModelScope.launch(dispatcher) {
            // The name is read and trimmed before the operation starts, so typing during the save
            // does not change what is sent.
            val name = changeNameSettingState.value.newName.trim()

            LOG.debug("setDeviceName: $name")

            // The block returns saved, the Boolean result of the repository call.
            doOperation(changeNameSettingState) {

                val current =
                    (cameraViewState.value as? ViewModelResult.Success<CameraViewState>)?.value
                requireNotNull(current) { "current view state cannot be null" }

                val adapterCamera = current.settings.asDto(current.camera.cameraType)
                val oldCamera = current.camera

                val saved = doorbellRepository.setEagleCameraName(cameraId, name)
                // After success oldName and newName both hold the saved name, so
                // editNameVerifyCandidate compares later edits with it and Save stays off until
                // the text changes.
                if (saved) {
                    // all good, now set new name
                    changeNameSettingState.update { state ->
                        state.copy(
                            oldName = name,
                            newName = name,
                            isSaveButtonEnabled = false
                        )
                    }
                }
                saved
            }
        }
    }

    // Runs the OTA update for the camera, waits for it to finish and then waits for the camera to reboot.
    internal suspend fun startFirmwareUpdate(camera: Doorbell) {
        // Guards against a second OTA run while dbChangesJob is active; the caller returns at once
        // without any state change.
        if (dbChangesJob?.isActive == true) {
            LOG.warn("OTA job is already active - not triggering it again")
            return
        }

        // The update runs in its own job so the collector and the timeout can end it by cancelling
        // dbChangesJob, whatever coroutine called startFirmwareUpdate.
        dbChangesJob = viewModelScope.launch(dispatcher) {
            performFirmwareUpdate(camera)
        }
        // Suspends until dbChangesJob completes, which happens when it is cancelled on Failed,
        // Success or timeout.
        dbChangesJob?.join()

        LOG.info("OTA progress joined()")
        // Positional copy: updateAvailable becomes false and updateStatus Rebooting, while
        // progress is kept.
        firmwareState.update { state -> state.copy(false, FirmwareViewState.UpdateState.Rebooting) }

        LOG.info("OTA progress wait for reboot")
        // The reboot wait runs as its own job, so startFirmwareUpdate returns right after setting
        // Rebooting.
        viewModelScope.launch(dispatcher) {
            waitForReboot(camera)
        }
    }
    /**
     * Follows the camera's OTA status until the update job is cancelled on failure, success or
     * timeout.
     */
    private suspend fun performFirmwareUpdate(camera: Doorbell) {
        // A mutable holder shared with the collector so both sides always see and replace the same
        // current timeout job.
        val timeoutJob = Ref.ObjectRef<Job>()
        val startTimeoutCheck = { progressTimeoutCheck(this) }
        // The first timeout starts before collection, so a camera that never reports any status
        // still has its update cancelled after 30 seconds.
        timeoutJob.element = startTimeoutCheck()
        Injector.appEntryPoint.deviceOnlineHelperFactory().create(camera)
            .listenForCameraOtaProgressCompat(camera)
            .collect(OtaStatusCollector(this, timeoutJob, startTimeoutCheck))
    }

    /**
     * Shows the new integer at once and then saves it; a repository failure puts the previous
     * integer back, for example a volume change from 40 to 70 that fails returns the UI to 40.
     */
    fun updateIntSetting(newIntValue: Int, newValueUpdate: (currentEagleDto: EagleSettingsDto) -> EagleSettingsDto) {

        // Captured before the optimistic write below, since it is the only copy of the value to
        // restore on failure.
        val previousValue: Int? = changeIntSettingViewState.value.intValue
        changeIntSettingFlow.update {
            it.copy(intValue = newIntValue)
        }

        viewModelScope.launch(dispatcher) {
            val startTime = System.currentTimeMillis()
            try {
                try {
                    changeIntSettingFlow.update {
                        it.copyViewState(isInProgress = true) as ViewState.ChangeIntSettingViewState
                    }

                    // Only the repository failure branch restores previousValue; when this throws,
                    // the catch reports failure and the new integer stays in intValue.
                    val currentViewState = (cameraViewState.value as? ViewModelResult.Success<CameraViewState>)
                        ?.value
                        ?: throw IllegalArgumentException("current view state cannot be null")
                    val currentEagleSettings = currentViewState.settings.asDto(currentViewState.camera.cameraType)
                    val newEagleSettings = newValueUpdate(currentEagleSettings)

                    // Integer settings always use the full-settings endpoint, never the
                    // user-settings one.
                    val result = when (val updateRet =
                        doorbellRepository.updateEagleDoorbellSettings(cameraId, newEagleSettings)) {
                        is AuResult.Success -> true
                        is AuResult.Failure -> {
                            LOG.warn("Failed to set new Int value - restore to $previousValue", updateRet.error)
                            changeIntSettingFlow.update {
                                it.copy(intValue = previousValue)
                            }

                            false
                        }
                    }
                    changeIntSettingFlow.update {
                        it.copyViewState(isSavedSuccessfully = result) as ViewState.ChangeIntSettingViewState
                    }
                } catch (e: Exception) {
                    LOG.error("doOperation failed", e)
                    changeIntSettingFlow.update {
                        it.copyViewState(isSavedSuccessfully = false) as ViewState.ChangeIntSettingViewState
                    }
                }
            } finally {
                // Pads the in-progress state to MIN_PROGRESS_DURATION; for example a save that
                // takes 200 ms waits another 300 ms before isInProgress turns false.
                val duration = System.currentTimeMillis() - startTime
                if (duration < MIN_PROGRESS_DURATION) {
                    delay(MIN_PROGRESS_DURATION - duration)
                }
                changeIntSettingFlow.update {
                    it.copyViewState(isInProgress = false) as ViewState.ChangeIntSettingViewState
                }
            }
        }
    }

    fun getCameraFirmwareAvailable() = viewModelScope.launch(dispatcher) {
        // A failed lookup sets updateAvailable to false; a successful one copies the server's
        // flag, and in both cases status and progress are kept.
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

    /**
     * Loads product and support links for the serial number and writes them into three states; a
     * failure is only logged and leaves all three unchanged.
     */
    fun getDeviceResources(serialNumber: String) {

        LOG.debug("getDeviceResources")

        /**
         * Using this viewmodelscope will cause the coroutine to be canceled if the VM is cleared.
         * */
        viewModelScope.launch(dispatcher) {
            deviceResourceRepository.getDeviceResourcesCoroutine(
                universalDeviceId = null,
                serialNumber = serialNumber,
                hostHardwareId = null
            ).also { result ->
                when (result) {
                    is AuResult.Failure -> {
                        LOG.warn("Failed loading camera resources: ${result.error.message}")
                    }

                    is AuResult.Success -> {
                        // The same product image URL goes to removeDeviceState and to
                        // messageState, with an empty string when the response has none.
                        removeDeviceState.update {
                            it.copy(productImageUrl = result.value?.mainImageUrls?.productImage ?: "")
                        }
                        messageState.update {
                            result.value?.mainImageUrls?.productImage ?: ""
                        }
                        // May be null when the response or its web URLs are missing.
                        selectedValueState.value = result.value?.webUrlsModel?.supportUrl
                        LOG.info("Successfully loaded resources for Camera. ${result.value}")
                    }
                }
            }

        }

    }

    /**
     * Publishes the camera, its settings and its connected lock to the view state.
     * Returns true if the camera had valid Eagle settings.
     * */
    internal fun applyDoorbell(
        camera: Doorbell?
    ): Boolean {
        // Set inside the update lambda; MutableStateFlow.update can rerun the lambda under
        // concurrent writes, and each run assigns the same value for the same camera.
        var result: Boolean = false
        camera?.let {
            val eagleSettings = camera.doorbellSettings
            // associate keeps the last reason when two entries share a key; a null list stays null
            // instead of becoming an empty map.
            val unsupportedSettings = camera.unsupportedSettings?.associate { it.key to it.reason }

            LOG.info("Unsupported settings: ${camera.unsupportedSettings}")

            // With settings present the camera, settings and unsupported map are published as
            // Success; without settings the state becomes Failure, which the setters treat as no
            // current camera.
            cameraViewStateFlow.update {
                if (eagleSettings != null) {
                    result = true
                    ViewModelResult.Success.forEvent(
                        CameraViewState(
                            camera = camera,
                            settings = eagleSettings,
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
                // The lock link is refreshed even when the settings are missing, so connectedLock
                // always follows the camera's current lockId.
                val cameraLocation = camera.lockId
                if (cameraLocation != null) {
                    LOG.debug("camera has connected lock")
                    // The database read runs inside the update lambda and so may run more than
                    // once if the update is retried.
                    val lock = lockRepository.lockFromDB(cameraLocation)
                    it.copy(
                        connectedLock = lock
                    )
                } else {
                    it.copy(
                        connectedLock = null
                    )
                }
            }

        } ?: run {
            // A null camera publishes Failure, leaves linkCameraState untouched and returns false.
            val errorMessage = "Camera was null"
            cameraViewStateFlow.update {
                LOG.error(errorMessage)
                ViewModelResult.Failure.forEvent(errorMessage)
            }
        }

        return result
    }

    /**
     * Applies [setter] to the current settings and saves them, reporting progress and result in
     * [customSettingsViewState] when given, else in changeSettingViewState.
     */
    fun updateCameraSetting(
        setter: (EagleSettingsDto) -> EagleSettingsDto,
        isUserSetting: Boolean = false,
        customSettingsViewState: MutableStateFlow<ViewState.CustomSettingFlowViewState>? = null,
    ) {
        // isUserSetting only adds a log line here; inside the job it is passed on as
        // onlyUserSettings, which selects the repository endpoint.
        if (isUserSetting) {
            LOG.debug("Updating camera user setting")
        }
        viewModelScope.launch(dispatcher) {
            // toggleSetting provides the camera and its current settings DTO; the setter runs on
            // those inside applyEagleSettings.
            toggleSetting(customSettingsViewState) { camera, dto ->
                applyEagleSettings(camera, dto, setter, isUserSetting)
            }
        }
    }

    /**
     * collectLatest cancels a sync still running for an older state when a new state arrives; the
     * Job is returned so the caller can stop observing.
     */
    fun observeIntClipLength(): Job {
        return viewModelScope.launch(dispatcher) {
            cameraViewStateFlow.collectLatest {
                clipLengthSync(it)
            }
        }
    }

    /**
     * Writes into the same intValue as the other observers, so only one of these observers is
     * meant to run at a time.
     */
    fun observeIntImageBrightness(): Job {
        return viewModelScope.launch(dispatcher) {
            cameraViewStateFlow.collectLatest {
                brightnessSync(it)
            }
        }
    }

    fun observeIntMotionDetectionSensitivity(): Job {
        return viewModelScope.launch(dispatcher) {
            cameraViewStateFlow.collectLatest {
                sensitivitySync(it)
            }
        }
    }

    /**
     * Applies MotionRetriggerUpdate to each new view state with collectLatest, as the other
     * integer observers do.
     */
    fun observeIntMotionRetriggerTime(): Job {
        return viewModelScope.launch(dispatcher) {
            cameraViewStateFlow.collectLatest {
                MotionRetriggerUpdate(this@CameraSettingsViewModel)(it)
            }
        }
    }

    /**
     * Suspends the caller for as long as the status flow runs; each "imagecapture" status starts a
     * refreshCamera job.
     */
    suspend fun listenForUpdatedImage(camera: Doorbell) {
        Injector.appEntryPoint.deviceOnlineHelperFactory().create(null)
            .listenForStatus(camera, "imagecapture")
            .collect {
                LOG.info("Camera sent pubnub telling us of a new image captured!")
                refreshCamera()
            }
    }


  /**
   * Speaker volume falls back to 50 on Failure, on unknown states and when Success has no volume,
   * and keeps intValue unchanged while Processing.
   */
  fun observeIntSpeakerVolume() = viewModelScope.launch(dispatcher) {
    cameraViewStateFlow.collectLatest { state ->
      when (state) {
        is ViewModelResult.Processing -> {}
        is ViewModelResult.Failure -> {
          changeIntSettingFlow.update { it.copy(intValue = 50) }
        }

        is ViewModelResult.Success -> {
          // apply only logs and returns the same value, so a present volume, for example 70, is
          // written as 70.
          changeIntSettingFlow.update { it.copy(intValue = state.value.settings.device.speakerVolume?.apply {
            LOG.debug("DEBUG single vm settings $this")
          } ?: 50) }
        }

        else -> {
          changeIntSettingFlow.update { it.copy(intValue = 50) }
        }
      }
    }
  }

  override fun onCleared() {
    super.onCleared()
    // The listener is removed even if loadDoorbellAndRegister never registered it.
    directModelNotifier.unregisterForModelStateChanges(
      DoorbellData::class.java, doorbellModelListener
    )
  }

  /**
   * Links the camera to the given lock, reporting progress and result through linkCameraState with
   * at least 500 ms of visible progress.
   */
  fun pairCameraWithLock(
    lock: Lock,
  ) = viewModelScope.launch(dispatcher) {
    val timeInMillis = System.currentTimeMillis()
    try {
      linkCameraState.update { currentState ->
        currentState.copyViewState(isInProgress = true) as ViewState.LinkCameraToLockState
      }

      // A state that is not Success gives null here and then an IllegalArgumentException, which
      // the catch reports as failure.
      val currentViewState = cameraViewState.value.let { cameradata ->
        cameradata as? ViewModelResult.Success<CameraViewState>
      }?.value
      requireNotNull(currentViewState) { "current view state cannot be null" }
      currentViewState.settings.asDto(currentViewState.camera.cameraType)
      val onBoardDevice = currentViewState.camera

      // Any existing lock link is removed before pairing with the new lock
      val isCameraRemovedFromLock =
        onBoardDevice.getID()?.let { cameraId ->
          onBoardDevice.lockId?.let { id ->
            doorbellRepository.unpairCameraFromLock(
              cameraId = cameraId,
              lockId = id
            )
          }
          // The unpair result above is not checked; the whole expression takes the pair result,
          // and a camera without an id gives false.
          doorbellRepository.pairCameraWithLock(
            cameraId = cameraId,
            lockId = lock.getID(),
          )
        } ?: false

      // Despite its name the flag holds the pair result, and only a successful pair stores the new
      // lock as connectedLock.
      if (isCameraRemovedFromLock) {
        linkCameraState.update { currentState ->
          currentState.copy(connectedLock = lock)
        }
      }

      linkCameraState.update { currentState ->
        currentState.copyViewState(isSavedSuccessfully = isCameraRemovedFromLock) as ViewState.LinkCameraToLockState
      }
    } catch (e: Exception) {
      LOG.error("doOperation failed", e)
      linkCameraState.update { currentState ->
        currentState.copyViewState(isSavedSuccessfully = false) as ViewState.LinkCameraToLockState
      }
    } finally {
      // Keep the loading state visible for at least 500 ms
      val time = System.currentTimeMillis() - timeInMillis
      if (time < 500) delay(500 - time)
      linkCameraState.update { currentState ->
        currentState.copyViewState(isInProgress = false) as ViewState.LinkCameraToLockState
      }
    }
  }

    /**
     * Suspends until the view state is a Success, so a refresh asked for during loading waits
     * instead of failing, then asks the repository to update that camera's info.
     */
    fun refreshCamera() = viewModelScope.launch(dispatcher){
        LOG.info("refreshCamera")

        // Any new data comes back through the database listener, not through this job.
        val cameraFlowValue = cameraViewState.filterIsInstance<ViewModelResult.Success<CameraViewState>>().first().value
        val camera = cameraFlowValue.camera
        doorbellRepository.coUpdateDoorbellInfo(camera)
    }

    /**
     * Puts the firmware state back to Initial. Progress is set to a small non-zero value rather
     * than 0.
     */
    fun resetState() = firmwareState.update {
        it.copy(
            updateStatus = FirmwareViewState.UpdateState.Initial,
            updateProgress = 0.0001F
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
     * runFirmwareUpdate is run in a new job on the injected dispatcher; the returned Job lets the
     * caller wait for or cancel it.
     */
    fun startOTAUpdate(camera: Doorbell) = viewModelScope.launch(dispatcher) { runFirmwareUpdate(camera) }

    fun setAutomaticNightVision(enabled: Boolean) {
        LOG.debug("setAutomaticNightVision: $enabled")
        updateCameraSetting(VideoOptionUpdate(enabled))
    }

    fun setClipLength(newClipLength: Int) {
        LOG.debug("setClipLength: $newClipLength")
        updateIntSetting(newClipLength, UpdateVideoIntSetting(newClipLength))
    }

    fun setColorNightVision(enabled: Boolean) {
        LOG.debug("setAutomaticNightVision: $enabled")
        updateCameraSetting(UpdateVideoBooleanSetting(enabled))
    }

    /**
     * Zone changes report through customSettingState, not changeSettingState, so the zone screen
     * sees its own progress and result.
     */
    fun setDetectionZones(cameraZone: EagleSettings.CameraZone) {
        LOG.debug("setDetectionZones")
        updateCameraSetting(isUserSetting = false, customSettingsViewState = customSettingState, setter = UpdateCameraZoneSetting(cameraZone))
    }

    fun setDoorbellNotificationMode(mode: EagleSettings.DoorbellNotificationMode) {
        viewModelScope.launch(dispatcher) { doorbellNotificationModeUpdate(mode) }
    }

    fun setEnableCamera(isEnabled: Boolean) {
        LOG.debug("setEnableCamera: $isEnabled")
        updateCameraSetting(DeviceFlagUpdate(isEnabled))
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
        updateCameraSetting(motionDetectionEnabledUpdate(isEnabled))
    }

    fun setImageBrightness(level: EagleSettings.Level) {
        LOG.debug("setImageBrightness: {}, {}", level.levelToRank(), level)
        updateCameraSetting(deviceLevelUpdate(level))
    }

    fun setInfraredForNightVision(enabled: Boolean) {
        LOG.debug("setInfraredForNightVision: $enabled")
        updateCameraSetting(videoFlagUpdate(enabled))
    }

    fun setIsDoorbellButtonNotificationEnabled(isEnabled: Boolean, context: Context) {
        doorbellNotificationsToggle(isEnabled, context)
    }

    /**
     * Suspends until the repository call returns and turns its Boolean into an AuResult, with a
     * generic exception on failure.
     */
    suspend fun setLocation(location: UniversalDeviceLocation?): AuResult<SuccessResponse> {
        LOG.debug("setLocation: $location")
        val locationId = location?.locationId ?: ""
        val updateSuccessful = doorbellRepository.updateEagleCameraLocation(cameraId, locationId)
        return if (updateSuccessful) {
            AuResult.Success(SuccessResponse("success"))
        } else {
            AuResult.Failure(Exception("Error updating camera location"))
        }
    }

    fun setMotionDetectionSensitivity(level: EagleSettings.Level) {
        LOG.debug("setMotionDetectionSensitivity: {}, {}", level.levelToRank(), level)
        updateCameraSetting(motionSensitivityUpdate(level))
    }

    fun setMotionRetriggerTime(newMotionRetriggerTime: Int) {
        LOG.debug("setMotionRetriggerTime: $newMotionRetriggerTime")
        // Inline transformer that replaces only motionRetriggerTime in the video block, saved
        // through the optimistic integer path.
        updateIntSetting(newMotionRetriggerTime) { it.copy(videoDto = it.videoDto.copy(motionRetriggerTime = newMotionRetriggerTime)) }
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

    /**
     * Like setDetectionZones this reports through customSettingState and saves full settings, not
     * user settings.
     */
    fun setPrivacyZones(cameraZone: EagleSettings.CameraZone) {
        LOG.debug("setPrivacyZones")
        updateCameraSetting(isUserSetting = false, customSettingsViewState = customSettingState,  setter = CameraZoneUpdate(cameraZone))
    }

    fun setRecordSound(enabled: Boolean) {
        LOG.debug("setRecordSound: $enabled")
        updateCameraSetting(VideoFlagUpdate(enabled))
    }

    fun setRotateImage180(enabled: Boolean) {
        LOG.debug("setRotateImage180: $enabled")
        updateCameraSetting(VideoEnabledUpdate2(enabled))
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
     * The returned Job is the only way to stop the repeating start signals.
     */
    fun startPirTestMode(camera: Doorbell) = pirTestRunner(camera)

    fun stopPirTestMode(camera: Doorbell)  {
        // Sends only the stop signal; a loop started by startPirTestMode keeps sending start
        // signals until its Job is cancelled.
        Injector.getAppEntryPoint().deviceOnlineHelperFactory().create(camera).sendStopPirTestPubnub(camera)
    }

    /**
     * Same as loadDoorbellAndRegister, including the launched job, but its Job is not returned.
     */
    fun subscribeToDbChanges() {
        loadDoorbellAndRegister()
    }

    data class PirStatus(
        val pirStatus:          Int?,
        val lastFailureReason:  Int?,
        val currentStatusCode:  Int?,
    )
    /**
     * Removes the lock link and clears connectedLock after success, with at least
     * minimumRefreshDelayMillis of visible progress.
     */
    fun unpairCameraFromLock(lock: Lock?): Job = viewModelScope.launch(dispatcher) {
        val stateFlow = linkCameraState
        val startTime = System.currentTimeMillis()
        try {
            // The positional argument is isInProgress; isSavedSuccessfully is kept from the
            // previous state.
            stateFlow.update { it.copyViewState(true) as ViewState.LinkCameraToLockState }
            val current = requireNotNull((cameraViewState.value as? ViewModelResult.Success<CameraViewState>)?.value) {
                "current view state cannot be null"
            }
            current.settings.asDto(current.camera.cameraType)
            val cameraId = current.camera.getID()
            // A camera without an id counts as failed without calling the repository; a null lock
            // is sent as an empty id.
            val unpaired = if (cameraId != null) {
                doorbellRepository.unpairCameraFromLock(cameraId, lock?.getID().orEmpty())
            } else {
                false
            }
            // The connected lock is cleared only when the repository confirms the change, so a
            // failure leaves it as it was.
            if (unpaired) {
                linkCameraState.update { it.copy(connectedLock = null) }
            }
            // stateFlow is the same object as linkCameraState, so this update also sees the
            // connectedLock cleared just above.
            stateFlow.update { it.copyViewState(isSavedSuccessfully = unpaired) as ViewState.LinkCameraToLockState }
        } catch (e: Exception) {
            LOG.error("doOperation failed", e)
            stateFlow.update { it.copyViewState(isSavedSuccessfully = false) as ViewState.LinkCameraToLockState }
        } finally {
            // Keep the progress state visible for a minimum duration
            val elapsed = System.currentTimeMillis() - startTime
            // For example an unpair that returns after 100 ms waits another 400 ms before
            // isInProgress turns false.
            if (elapsed < minimumRefreshDelayMillis) {
                delay(minimumRefreshDelayMillis - elapsed)
            }
            stateFlow.update { it.copyViewState(false) as ViewState.LinkCameraToLockState }
        }
    }

    /**
     * What a Success view state holds: the camera, its Eagle settings and the unsupported settings
     * keyed by setting, which is null when the camera reported none.
     */
    data class CameraViewState(
        val camera: Doorbell,
        val settings: EagleSettings,
        val unsupportedSettings: Map<DoorbellDto.UnsupportedSetting.UnsupportedKey, DoorbellDto.UnsupportedSetting.UnsupportedReason>?,
    )

    /**
     * updateProgress runs from 0 to 1, as written by OtaStatusCollector.
     */
    data class FirmwareViewState(
        val updateAvailable: Boolean,
        val updateStatus: UpdateState = UpdateState.Initial,
        // Small non-zero initial progress
        val updateProgress: Float = 0.0001f
    ) {
        enum class UpdateState {
            Initial,
            Updating,
            Rebooting,
            Updated,
            Failed,
            NotAlive,
        }
    }

    /**
     * Common shape of the per-screen feedback states: isInProgress drives the spinner, and a
     * non-null isSavedSuccessfully is an outcome that stays until clearChangeSaved sets it back to
     * null.
     */
    sealed class ViewState {

        // A null argument keeps the current value of that field.
        abstract fun copyViewState(isInProgress: Boolean? = null, isSavedSuccessfully: Boolean? = null): ViewState

        abstract val isInProgress: Boolean
        abstract val isSavedSuccessfully: Boolean?

        data class ChangeSettingViewState(
            override val isInProgress: Boolean = false,
            override val isSavedSuccessfully: Boolean? = null,
            val successResId: Int? = null,
            val failureResId: Int? = null) : ViewState() {
            override fun copyViewState(isInProgress: Boolean?, isSavedSuccessfully: Boolean?): ChangeSettingViewState {
                return copy(
                    isInProgress = isInProgress ?: this.isInProgress,
                    isSavedSuccessfully = isSavedSuccessfully ?: this.isSavedSuccessfully
                )
            }
        }

        data class ChangeNameSettingViewState(
            override val isInProgress: Boolean = false,
            override val isSavedSuccessfully: Boolean? = null,
            val oldName: String? = null,
            val newName: String = "",
            val hintResId: Int? = null,
            val isSaveButtonEnabled: Boolean = false,
            val hasError: Boolean = false,
        ) : ViewState() {
            override fun copyViewState(isInProgress: Boolean?, isSavedSuccessfully: Boolean?): ChangeNameSettingViewState {
                return copy(
                    isInProgress = isInProgress ?: this.isInProgress,
                    isSavedSuccessfully = isSavedSuccessfully ?: this.isSavedSuccessfully
                )
            }
        }

        data class ChangeIntSettingViewState(
            override val isInProgress: Boolean = false,
            override val isSavedSuccessfully: Boolean? = null,
            val intValue: Int? = null,
        ) : ViewState() {
            override fun copyViewState(isInProgress: Boolean?, isSavedSuccessfully: Boolean?): ChangeIntSettingViewState {
                return copy(
                    isInProgress = isInProgress ?: this.isInProgress,
                    isSavedSuccessfully = isSavedSuccessfully ?: this.isSavedSuccessfully
                )
            }
        }

        data class CustomSettingFlowViewState(
            override val isInProgress: Boolean = false,
            override val isSavedSuccessfully: Boolean? = null,
            val productImageUrl: String? = null
        ) : ViewState() {
            /**
             * Returns the base ViewState type, unlike the other subclasses, which is why the call
             * sites cast the result back to CustomSettingFlowViewState.
             */
            override fun copyViewState(isInProgress: Boolean?, isSavedSuccessfully: Boolean?): ViewState {
                return copy(
                    isInProgress = isInProgress ?: this.isInProgress,
                    isSavedSuccessfully = isSavedSuccessfully ?: this.isSavedSuccessfully
                )
            }
        }

        data class LinkCameraToLockState(
            override val isInProgress: Boolean = false,
            override val isSavedSuccessfully: Boolean? = null,
            val connectedLock: Lock? = null
        ) : ViewState() {
            override fun copyViewState(
                isInProgress: Boolean?,
                isSavedSuccessfully: Boolean?,
            ): LinkCameraToLockState = copy(
                isInProgress = isInProgress ?: this.isInProgress,
                isSavedSuccessfully = isSavedSuccessfully ?: this.isSavedSuccessfully,
            )
        }


        /**
         * isForcefullyRemoved is set only by doRemoveDevice and is not touched by copyViewState.
         */
        data class RemoveDeviceViewState(
            override val isInProgress: Boolean = false,
            override val isSavedSuccessfully: Boolean? = null,
            val productImageUrl: String? = null,
            val isForcefullyRemoved: Boolean = false
        ) : ViewState() {
            override fun copyViewState(
                isInProgress: Boolean?,
                isSavedSuccessfully: Boolean?,
            ): RemoveDeviceViewState = copy(
                isInProgress = isInProgress ?: this.isInProgress,
                isSavedSuccessfully = isSavedSuccessfully ?: this.isSavedSuccessfully
            )
        }
    }
}

// Helper to map camera level into integer
fun EagleSettings.Level.levelToRank(): Int = when (this) {
    // Maps the five levels onto ranks 0 to 4 for the integer states, for example VERY_HIGH to 4
    // and VERY_LOW to 0.
    EagleSettings.Level.VERY_HIGH -> 4
    EagleSettings.Level.HIGH -> 3
    EagleSettings.Level.MEDIUM -> 2
    EagleSettings.Level.LOW -> 1
    EagleSettings.Level.VERY_LOW -> 0
}
