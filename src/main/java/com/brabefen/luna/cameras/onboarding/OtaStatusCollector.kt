/*
 * Receives each OTA status the camera reports and turns it into wifiProvisioningFlow state and
 * analytics events on the view model. The first update of any kind cancels the still-active
 * timeout job and resets onboarding. Progress moves or keeps the state in
 * AwaitingCameraOnlineAndOTA. Success cancels the waiting job, starts a background
 * OnlineCheckAction and switches to Rebooting. Failed sets a Failure state with an OTA_FAILURE
 * error, while the Onboarding signal only logs and tracks.
 */
package com.brabefen.luna.cameras.onboarding

import androidx.lifecycle.viewModelScope

import com.brabefen.luna.cameras.onboarding.CameraOnboardViewModel.WifiProvisioningState
import com.brabefen.luna.cameras.onboarding.analytics.OnboardingEvent
import com.brabefen.luna.cameras.onboarding.analytics.OnboardingStage
import com.brabefen.luna.cameras.onboarding.analytics.OnboardingState
import com.brabefen.luna.ui.common.universal.setup.WifiFailureType
import com.brabefen.luna.ui.setup.common.DeviceOnlineHelper

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Collects OTA status updates from the camera and drives the Wi-Fi provisioning part of onboarding
 */
class OtaStatusCollector(
    private val timeoutJob: Job,
    private val model: CameraOnboardViewModel,
    private val waitingJob: Job,
    private val exceptionHandler: CoroutineExceptionHandler,
    private val helper: DeviceOnlineHelper
) : FlowCollector<DeviceOnlineHelper.OtaStatus> {
    /**
     * Runs once per emitted status, so the order of emissions drives the state changes; a Progress
     * that arrives after Success is dropped instead of undoing Rebooting.
     */
    override suspend fun emit(value: DeviceOnlineHelper.OtaStatus) {
        // The isActive check makes the reset happen once: after the timeout job is cancelled or
        // finished, later updates skip it.
        if (timeoutJob.isActive) {
            timeoutJob.cancel("Received some update from camera - timeout job no longer needed")
            model.resetOnboarding()
        }
        when (value) {
            DeviceOnlineHelper.OtaStatus.Onboarding -> {
                CameraOnboardViewModel.logger.info("We are speaking to the camera!")
                model.analytics.trackEvent(
                    OnboardingEvent(
                        OnboardingStage.WifiProvisioning,
                        OnboardingState.Processing,
                        "Onboarding signal received",
                        model.onboardingDataFlow.value.serialNumber,
                        model.doorbellId
                    )
                )
            }
            // Starting replaces the current state with progress 0 and signalling enabled, even if
            // progress had already been reported.
            DeviceOnlineHelper.OtaStatus.Starting -> {
                model.wifiProvisioningFlow.value = WifiProvisioningState.AwaitingCameraOnlineAndOTA(
                    supportsOnboardingSignalling = true,
                    otaProgress = 0
                )
                model.analytics.trackEvent(
                    OnboardingEvent(
                        OnboardingStage.OTA,
                        OnboardingState.Processing,
                        "OTA started",
                        model.onboardingDataFlow.value.serialNumber,
                        model.doorbellId
                    )
                )
            }
            is DeviceOnlineHelper.OtaStatus.Progress -> {
                // Rebooting is set only on Success, so without this check a late Progress would
                // drag the state back to the OTA screen.
                if (model.wifiProvisioningFlow.value is WifiProvisioningState.Rebooting) {
                    //Somehow we got a progress update after success, ignore
                    CameraOnboardViewModel.logger.info("pubnubs perhaps came in the wrong order, ignoring progress update after success")
                } else {
                    // The update is atomic. An existing awaiting state keeps its other fields and
                    // only gets the new percentage: progress 40 followed by 75 leaves otaProgress
                    // at 75. Any other state, such as Failure, is replaced by a fresh awaiting
                    // state.
                    model.wifiProvisioningFlow.update { current ->
                        when (current) {
                            is WifiProvisioningState.AwaitingCameraOnlineAndOTA -> current.copy(
                                otaProgress = value.progress
                            )
                            else -> WifiProvisioningState.AwaitingCameraOnlineAndOTA(
                                supportsOnboardingSignalling = true,
                                otaProgress = value.progress
                            )
                        }
                    }
                }
            }
            DeviceOnlineHelper.OtaStatus.Success -> {
                // Stops the job passed in as waitingJob; the online check launched below then does
                // the waiting for the camera.
                waitingJob.cancel("Received OTA success, cancel waiting job")
                model.analytics.trackEvent(
                    OnboardingEvent(
                        OnboardingStage.OTA,
                        OnboardingState.Success,
                        "OTA success",
                        model.onboardingDataFlow.value.serialNumber,
                        model.doorbellId
                    )
                )
                // Launched in viewModelScope rather than awaited, so emit returns at once and
                // collection goes on. Errors from the check go to exceptionHandler instead of the
                // scope's default handling.
                model.viewModelScope.launch(model.dispatcher + exceptionHandler) {
                    OnlineCheckAction(helper, model).run()
                }
                // From here on, Progress updates are ignored by the check above.
                model.wifiProvisioningFlow.update { WifiProvisioningState.Rebooting }
            }
            DeviceOnlineHelper.OtaStatus.Failed -> {
                // Failure has no guard, so a later Progress update would replace it with an
                // awaiting state again.
                model.wifiProvisioningFlow.value =
                    WifiProvisioningState.Failure(
                        error = CameraWifiProvisioningError(
                            failureType = WifiFailureType.OTA_FAILURE
                        )
                    )
                model.analytics.trackEvent(
                    OnboardingEvent(
                        OnboardingStage.OTA,
                        OnboardingState.Failure,
                        "OTA failed",
                        model.onboardingDataFlow.value.serialNumber,
                        model.doorbellId
                    )
                )
            }
        }
    }
}
