/*
 * Click handler for the continue button. It calls logEventButtonClicked on WELCOME_BACK with the
 * CONTINUE button name and THIRD_PARTY scenario, clears focus, and only then calls onContinue.
 */
package com.brabefen.luna.onboard.third.party.ui

import androidx.compose.ui.focus.FocusManager
import com.brabefen.luna.analytics.registration.model.ButtonName
import com.brabefen.luna.analytics.registration.model.RegistrationEventId
import com.brabefen.luna.analytics.registration.model.RegistrationPageTracking
import com.brabefen.luna.analytics.registration.model.SCENARIO
import com.brabefen.luna.analytics.registration.model.logEventButtonClicked

class ContinueClickAction(
    private val focusManager: FocusManager,
    private val onContinue: () -> Unit
) : () -> Unit {

    override fun invoke() {
        RegistrationPageTracking.WELCOME_BACK.logEventButtonClicked(
            RegistrationEventId.WELCOME_BACK_PAGE_CLICK_CONTINUE,
            ButtonName.CONTINUE.value,
            SCENARIO.THIRD_PARTY.value
        )
        // Focus is cleared before onContinue runs, so the callback starts with focus already
        // released.
        focusManager.clearFocus()
        onContinue()
    }
}
