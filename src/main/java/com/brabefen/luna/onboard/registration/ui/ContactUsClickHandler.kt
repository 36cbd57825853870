/*
 * Logs the create-account-failed contact-us event and then calls onContactClick. As a () -> Unit
 * it stands in for a plain click lambda, and the log always comes before the callback.
 */
package com.brabefen.luna.onboard.registration.ui

import com.brabefen.luna.analytics.registration.RegistrationTrackingAnalyticV2
import com.brabefen.luna.analytics.registration.model.eventPage.CreateAccountPageEvents

class ContactUsClickHandler(
    private val onContactClick: () -> Unit,
) : () -> Unit {
    fun clickContactUs() {
        RegistrationTrackingAnalyticV2.log(CreateAccountPageEvents.CreateAccountFailedClickContactUs)
        onContactClick()
    }

    override fun invoke() = clickContactUs()
}
