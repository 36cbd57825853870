/*
 * Closed set of registration tracking triggers: a single page-exposure case, or a button click
 * carrying its ButtonName.
 */
package com.brabefen.luna.analytics.registration

import com.brabefen.luna.analytics.registration.model.ButtonName

sealed class RegistrationTrackingEventTrigger {
    data object PageExposure : RegistrationTrackingEventTrigger()
    class ButtonClick(
        val buttonName: ButtonName
    ) : RegistrationTrackingEventTrigger()
}
