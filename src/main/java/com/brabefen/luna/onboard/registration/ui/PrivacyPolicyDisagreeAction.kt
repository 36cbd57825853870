/*
 * Disagree callback for the privacy policy popup: each invocation logs the disagree analytics
 * event, then runs the supplied no-argument handler.
 */
package com.brabefen.luna.onboard.registration.ui

import com.brabefen.luna.analytics.registration.RegistrationTrackingAnalyticV2
import com.brabefen.luna.analytics.registration.model.eventPage.CreateAccountPageEvents

class PrivacyPolicyDisagreeAction(private val onDisagree: () -> Unit) : () -> Unit {
    override fun invoke() {
        RegistrationTrackingAnalyticV2.log(CreateAccountPageEvents.RegistrationPrivacyPolicyPopUpDisagree)
        onDisagree.invoke()
    }
}
