/*
 * Wraps a back callback so that each call first logs a back-button click for the complete-info
 * page in the third-party scenario, then runs the callback.
 */
package com.brabefen.luna.onboard.third.party.ui

import com.brabefen.luna.analytics.registration.model.ButtonName
import com.brabefen.luna.analytics.registration.model.RegistrationEventId
import com.brabefen.luna.analytics.registration.model.RegistrationPageTracking
import com.brabefen.luna.analytics.registration.model.SCENARIO
import com.brabefen.luna.analytics.registration.model.logEventButtonClicked

internal class BackClickAction(
    private val onBack: () -> Unit,
) : () -> Unit {

    override fun invoke() = onBackClicked()

    private fun onBackClicked() {
        RegistrationPageTracking.COMPLETE_INFO.logEventButtonClicked(
            eventId = RegistrationEventId.COMPLETE_INFO_PAGE_CLICK_BACK,
            buttonName = ButtonName.BACK.value,
            scenario = SCENARIO.THIRD_PARTY.value
        )
        // This runs after the log call, so the click is recorded even when onBack navigates away.
        onBack()
    }
}
