package com.brabefen.luna.cameras.settings.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.Injector
import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.model.doorbell.settings.EagleSettings
import com.brabefen.luna.model.doorbell.settings.toDto
import com.brabefen.luna.ui.setup.common.DeviceOnlineHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import kotlin.time.Duration.Companion.seconds

class CameraSettingsViewModel: ViewModel() {
    /**
     * Progress runs from 0 to 1, with 1.0 set only on success.
     */
    internal val firmwareState = MutableStateFlow(FirmwareViewState())

    private var dbChangesJob: Job? = null

    /**
     * Each of these returns a transform rather than applying it, so a caller can apply it to the
     * latest settings and change one field only.
     */
    fun motionDetectionEnabledUpdate(enabled: Boolean): (EagleSettingsDto) -> EagleSettingsDto =
        { currentSettingsDto: EagleSettingsDto ->
            currentSettingsDto.copy(
                motionDetectionDto = currentSettingsDto.motionDetectionDto.copy(enabled = enabled)
                    .withGlobalMotionSetting()
            )
        }

    fun deviceLevelUpdate(level: EagleSettings.Level): (EagleSettingsDto) -> EagleSettingsDto =
        { currentSettingsDto: EagleSettingsDto ->
            currentSettingsDto.copy(
                deviceDto = currentSettingsDto.deviceDto.copy(volume = level.toDto())
            )
        }

    fun videoFlagUpdate(enabled: Boolean): (EagleSettingsDto) -> EagleSettingsDto =
        { currentSettingsDto: EagleSettingsDto ->
            currentSettingsDto.copy(
                videoDto = currentSettingsDto.videoDto.copy(flipped = enabled)
            )
        }

    fun motionSensitivityUpdate(level: EagleSettings.Level): (EagleSettingsDto) -> EagleSettingsDto =
        { currentSettingsDto: EagleSettingsDto ->
            currentSettingsDto.copy(
                motionDetectionDto = currentSettingsDto.motionDetectionDto.copy(sensitivity = level.toDto())
            )
        }

    fun videoQualityUpdate(quality: Int): (EagleSettingsDto) -> EagleSettingsDto =
        { currentSettingsDto: EagleSettingsDto ->
            currentSettingsDto.copy(
                videoDto = currentSettingsDto.videoDto.copy(quality = quality)
            )
        }

    fun doorbellNotificationsToggle(enabled: Boolean, context: Context) {
        viewModelScope.launch {
            LOG.debug("setEnableDoorbellNotifications: $enabled")
            doorbellModeGeofence.firstOrNull()?.let {
                geoFenceRepository.updateDoorbellModeGeofenceAction(it.copy(enabled = false), context = context)
            }
            // Changing notifications asks for a reboot.
            updateCameraSetting(
                update = { current: EagleSettingsDto ->
                    current.copy(
                        notificationsEnabled = enabled
                    )
                },
                reboot = true
            )
        }
    }

    private fun pirTestRunner(doorbell: Doorbell): Job = viewModelScope.launch {
        val getDeviceOnlineStatus = Injector.appEntryPoint.deviceOnlineHelperFactory().create(doorbell)
        // An offline camera gets a wake-up request and two seconds to respond before the first
        // signal. A null ID is sent as an empty string.
        if (!doorbell.isOnline) {
            LOG.info("Waking camera up for PIR test pubnub signaling.")
            doorbellRepository.requestTCPWakeUp(doorbell.ID ?: "")
            delay(2.seconds)
        }
        // Loops until this job is cancelled, resending the start signal every 20 seconds.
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

        override suspend fun emit(value: DeviceOnlineHelper.OtaStatus) {
            handleStatus(value)
        }

        private suspend fun handleStatus(status: DeviceOnlineHelper.OtaStatus) {
            // cancel the active timeout
            timeoutJob.element.cancel("No timeout")
            when (status) {
                is DeviceOnlineHelper.OtaStatus.Progress -> {
                    LOG.info("OTA progress V2 ${status.progress}")
                    // The camera reports a percentage, stored as a 0..1 fraction. For example, 45
                    // becomes 0.45.
                    setProgress(status.progress * 0.01f)
                }

                DeviceOnlineHelper.OtaStatus.Starting -> setProgress(0.0001f)
                DeviceOnlineHelper.OtaStatus.Failed -> {
                    model.dbChangesJob?.cancel("Camera OTA failed")
                }

                DeviceOnlineHelper.OtaStatus.Success -> {
                    // pause for a moment before reporting success
                    delay(500)
                    model.dbChangesJob?.cancel("Done")
                    setProgress(1.0f)
                }
            }
            // A new timeout starts only while the update job is still active. After Failed or
            // Success has cancelled it, no further timeout is scheduled.
            model.dbChangesJob?.let { if (it.isActive) timeoutJob.element = startTimeoutCheck() }
        }

        private fun setProgress(progress: Float) {
            model.firmwareState.update {
                it.copy(progress = progress)
            }
        }
    }

    /**
     * Initiates a timeout job for the camera. If no progress is made for this amount of time, the update job is
     * cancelled.
     */
    private fun progressTimeoutCheck(model: CameraSettingsViewModel): Job = viewModelScope.launch {
        LOG.info("Start progress timeout check")
        // 30 seconds with no status cancels the whole update job, not just this check.
        delay(30_000)
        model.dbChangesJob?.cancel("Timeout waiting for next update increment.")
    }

    companion object {
        private val LOG = LoggerFactory.getLogger("CameraSettingsViewModel")
    }
}
