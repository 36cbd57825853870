/*
 * Logs one page-start exposure event for the complete-info page in the third-party scenario each
 * time it is invoked.
 */
package com.brabefen.luna.onboard.third.party.ui

import com.brabefen.luna.analytics.registration.model.RegistrationEventId
import com.brabefen.luna.analytics.registration.model.RegistrationPageTracking
import com.brabefen.luna.analytics.registration.model.SCENARIO
import com.brabefen.luna.analytics.registration.model.logRegistrationPageStart

/**
 * A stateless object, so the same instance can be passed anywhere a no-argument callback is
 * expected.
 */
internal object PageExposureTracker : () -> Unit {
    override fun invoke() = RegistrationPageTracking.COMPLETE_INFO.logRegistrationPageStart(
        eventId = RegistrationEventId.COMPLETE_INFO_PAGE_EXPOSURE,
        scenario = SCENARIO.THIRD_PARTY.value
    )
}
