/*
 * Logs the create-account-failed try-again event before calling onRetryClick. As a () -> Unit it
 * replaces a plain retry click lambda, and the log always runs first.
 */
package com.brabefen.luna.onboard.registration.ui

import com.brabefen.luna.analytics.registration.RegistrationTrackingAnalyticV2
import com.brabefen.luna.analytics.registration.model.eventPage.CreateAccountPageEvents

class TryAgainClickHandler(
    private val onRetryClick: () -> Unit,
) : () -> Unit {
    fun clickTryAgain() {
        RegistrationTrackingAnalyticV2.log(CreateAccountPageEvents.CreateAccountFailedClickTryAgain)
        onRetryClick()
    }

    override fun invoke() = clickTryAgain()
}
