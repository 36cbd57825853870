/*
 * Turns one camera onboarding step into an analytics event with a fixed name and a property map
 * holding the stage, state and reonboarding flag, plus message, serial number and camera id when
 * set.
 */
package com.brabefen.luna.cameras.onboarding.analytics

import com.brabefen.luna.cameras.analytics.AnalyticsEvent

/**
 * Analytics event for onboarding steps.
 */
class OnboardingEvent(
    val stage: OnboardingStage,
    val state: OnboardingState,
    val description: String? = null,
    val serialNumber: String? = null,
    val doorbellId: String? = null,
    val reonboarding: Boolean = false,
) : AnalyticsEvent {
    override val name: String
        get() = "CameraOnboardingAnalyticsEvent"
    override val properties: Map<String, Any>
        get() {
            val map = mutableMapOf<String, Any>(
                "cameraOnboardingStage" to stage,
                "cameraOnboardingState" to state,
                "isReonboarding" to reonboarding,
            )
            // The map's values are typed Any, so null fields are left out rather than stored.
            description?.let {
                map["cameraOnboardingMessage"] = it
            }
            serialNumber?.let {
                map["cameraSerialNumber"] = it
            }
            doorbellId?.let {
                map["cameraId"] = it
            }
            return map.toMap()
        }
}
