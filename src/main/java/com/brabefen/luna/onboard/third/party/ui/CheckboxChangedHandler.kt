/*
 * Wraps a checkbox callback so that each state change is first logged as a third-party
 * complete-info click and then passed on to the caller's callback.
 */
package com.brabefen.luna.onboard.third.party.ui

import com.brabefen.luna.analytics.registration.model.ButtonName
import com.brabefen.luna.analytics.registration.model.RegistrationEventId
import com.brabefen.luna.analytics.registration.model.RegistrationPageTracking
import com.brabefen.luna.analytics.registration.model.SCENARIO
import com.brabefen.luna.analytics.registration.model.logEventButtonClicked
import com.pelnetro.design.composables.CheckboxState

internal class CheckboxChangedHandler(
    private val onChecked: (CheckboxState) -> Unit
) : (CheckboxState) -> Unit {
    /**
     * Lets an instance be passed wherever a (CheckboxState) -> Unit is expected; it only delegates
     * to onCheckedChanged.
     */
    override fun invoke(checkBoxState: CheckboxState) {
        onCheckedChanged(checkBoxState)
    }

    fun onCheckedChanged(checkBoxState: CheckboxState) {
        // Only CHECKED logs the check event; every other state logs the uncheck event.
        if (checkBoxState == CheckboxState.CHECKED) {
            RegistrationPageTracking.COMPLETE_INFO.logEventButtonClicked(
                eventId = RegistrationEventId.COMPLETE_INFO_PAGE_CHECK_I_WANT_TO_RECEIVE_EMAIL,
                buttonName = ButtonName.CHECK.value,
                scenario = SCENARIO.THIRD_PARTY.value
            )
        } else {
            RegistrationPageTracking.COMPLETE_INFO.logEventButtonClicked(
                eventId = RegistrationEventId.COMPLETE_INFO_PAGE_UNCHECK_I_WANT_TO_RECEIVE_EMAIL,
                buttonName = ButtonName.UNCHECK.value,
                scenario = SCENARIO.THIRD_PARTY.value
            )
        }
        // Runs after logging on both branches, so the click is recorded before the caller reacts.
        onChecked(checkBoxState)
    }
}
