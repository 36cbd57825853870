package com.brabefen.luna.cameras.onboarding.analytics

/**
 * The state of an onboarding step.
 */
enum class OnboardingState {
    /**
     * Stored as the enum itself under cameraOnboardingState in OnboardingEvent.properties.
     */
    Success,
    Failure,
    Processing,
}
