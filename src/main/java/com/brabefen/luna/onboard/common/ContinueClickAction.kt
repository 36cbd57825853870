/*
 * Handles a Continue click by reporting a Continue button-click tracking event when a tracking
 * callback is present, then running the continue callback.
 */
package com.brabefen.luna.onboard.common

import com.brabefen.luna.analytics.registration.RegistrationTrackingEventTrigger
import com.brabefen.luna.analytics.registration.model.ButtonName

internal class ContinueClickAction(
    private val trackingCallback: ((RegistrationTrackingEventTrigger) -> Unit)?,
    private val onContinue: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // A null tracking callback only skips the event; continuing still happens.
        trackingCallback?.invoke(RegistrationTrackingEventTrigger.ButtonClick(ButtonName.CONTINUE))
        onContinue()
    }
}
