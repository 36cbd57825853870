/*
 * Agree callback for the privacy policy popup: each invocation logs the agree analytics event,
 * then passes CheckboxState.UNCHECKED to the supplied handler.
 */
package com.brabefen.luna.onboard.registration.ui

import com.brabefen.luna.analytics.registration.RegistrationTrackingAnalyticV2
import com.brabefen.luna.analytics.registration.model.eventPage.CreateAccountPageEvents
import com.pelnetro.design.composables.CheckboxState

class PrivacyPolicyAgreeAction(private val onAgree: (CheckboxState) -> Unit) : () -> Unit {
    override fun invoke() {
        RegistrationTrackingAnalyticV2.log(CreateAccountPageEvents.RegistrationPrivacyPolicyPopupAgree)
        onAgree.invoke(CheckboxState.UNCHECKED)
    }
}
