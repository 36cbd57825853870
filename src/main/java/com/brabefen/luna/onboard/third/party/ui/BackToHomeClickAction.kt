/*
 * Turns a back-to-home callback into a click handler that first calls logEventButtonClicked on
 * WELCOME_BACK with the BACK_TO_HOME_PAGE button name and the THIRD_PARTY scenario.
 */
package com.brabefen.luna.onboard.third.party.ui

import com.brabefen.luna.analytics.registration.model.ButtonName
import com.brabefen.luna.analytics.registration.model.RegistrationEventId
import com.brabefen.luna.analytics.registration.model.RegistrationPageTracking
import com.brabefen.luna.analytics.registration.model.SCENARIO
import com.brabefen.luna.analytics.registration.model.logEventButtonClicked

class BackToHomeClickAction(
    private val onBackToHome: () -> Unit
) : () -> Unit {

    override fun invoke() {
        RegistrationPageTracking.WELCOME_BACK.logEventButtonClicked(
            RegistrationEventId.WELCOME_BACK_PAGE_CLICK_BACK_TO_HOME_PAGE,
            ButtonName.BACK_TO_HOME_PAGE.value,
            SCENARIO.THIRD_PARTY.value
        )
        // Called last, so the logging call has already finished when the callback starts.
        onBackToHome()
    }
}
