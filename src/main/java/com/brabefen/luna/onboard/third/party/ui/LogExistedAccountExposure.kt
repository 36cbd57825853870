/*
 * Parameterless action that logs a page-start event on the already-existing-account page tracking,
 * tagged with the page-exposure event id and the third-party scenario's value. It holds no state,
 * so each call logs exactly once.
 */
package com.brabefen.luna.onboard.third.party.ui

import com.brabefen.luna.analytics.registration.model.RegistrationEventId
import com.brabefen.luna.analytics.registration.model.RegistrationPageTracking
import com.brabefen.luna.analytics.registration.model.SCENARIO
import com.brabefen.luna.analytics.registration.model.logRegistrationPageStart

object LogExistedAccountExposure : () -> Unit {
    override fun invoke() {
        RegistrationPageTracking.ALREADY_EXISTED_ACCOUNT.logRegistrationPageStart(
            RegistrationEventId.ALREADY_EXISTED_ACCOUNT_PAGE_EXPOSURE,
            SCENARIO.THIRD_PARTY.value
        )
    }
}
