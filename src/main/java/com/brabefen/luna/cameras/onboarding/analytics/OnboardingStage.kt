package com.brabefen.luna.cameras.onboarding.analytics

/**
 * The different camera onboarding flow steps to track.
 */
enum class OnboardingStage {
    /**
     * Stored as the enum itself under cameraOnboardingStage in OnboardingEvent.properties.
     */
    WifiScanning,
    AddCameraToHouse,
    WifiProvisioning,
    OTA,
}
