/*
 * Logs the third-party welcome-back page exposure, as a no-argument callable object.
 */
package com.brabefen.luna.onboard.third.party.ui

import com.brabefen.luna.analytics.registration.model.RegistrationEventId
import com.brabefen.luna.analytics.registration.model.RegistrationPageTracking
import com.brabefen.luna.analytics.registration.model.SCENARIO
import com.brabefen.luna.analytics.registration.model.logRegistrationPageStart

/**
 * Implementing the function type lets this object be passed wherever a `() -> Unit` callback is
 * expected.
 */
object LogWelcomeBackPageExposure : () -> Unit {

    /**
     * Logs a page start for WELCOME_BACK with the exposure event id and the third-party scenario's
     * value.
     */
    override fun invoke() {
        RegistrationPageTracking.WELCOME_BACK.logRegistrationPageStart(
            RegistrationEventId.WELCOME_BACK_PAGE_EXPOSURE,
            SCENARIO.THIRD_PARTY.value,
        )
    }

}
