/*
 * Click handler for the resend-SMS button: reports a RESEND_SMS button-click event when tracking
 * is supplied, then runs the given onClick.
 */
package com.brabefen.luna.onboard.common

import com.brabefen.luna.analytics.registration.RegistrationTrackingEventTrigger
import com.brabefen.luna.analytics.registration.model.ButtonName

internal class ResendSmsClickAction(
    private val trackingEvent: ((RegistrationTrackingEventTrigger) -> Unit)?,
    private val onClick: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        trackingEvent?.invoke(
            RegistrationTrackingEventTrigger.ButtonClick(
                ButtonName.RESEND_SMS
            )
        )

        // Runs even without tracking.
        onClick.invoke()
    }
}
