/*
 * Launched by OtaStatusCollector after OTA success. It makes one timed wait through
 * DeviceOnlineHelper, then updates the view model and records an analytics event.
 */
package com.brabefen.luna.cameras.onboarding

import com.brabefen.luna.cameras.onboarding.analytics.OnboardingEvent
import com.brabefen.luna.cameras.onboarding.analytics.OnboardingStage
import com.brabefen.luna.cameras.onboarding.analytics.OnboardingState
import com.brabefen.luna.ui.setup.common.DeviceOnlineHelper

/**
 * Waits for the camera to come online and, if it does, marks onboarding as successful
 */
class OnlineCheckAction(private val helper: DeviceOnlineHelper, private val model: CameraOnboardViewModel) {
    suspend fun run() {
        // Suspends for at most the shared onlineTimeout. A false result leaves all state
        // untouched, so nothing is marked or tracked when the wait times out.
        val cameraOnline = helper.waitForCameraOnline(CameraOnboardViewModel.onlineTimeout)
        if (cameraOnline) {
            CameraOnboardViewModel.logger.info("Camera is alive!")
            // Success is marked before the analytics call, so the UI state changes even if
            // tracking throws.
            model.markSuccess()
            // The serial number is read from onboardingDataFlow at the moment of tracking,
            // together with the model's doorbellId.
            model.analytics.trackEvent(
                OnboardingEvent(
                    OnboardingStage.WifiProvisioning,
                    OnboardingState.Success,
                    "Camera came online without OTA",
                    model.onboardingDataFlow.value.serialNumber,
                    model.doorbellId
                )
            )
        }
    }
}
