/*
 * Makes any implementing event record PRESS_X's label as its button name, after first building the
 * inherited Event attributes.
 */
package com.brabefen.luna.analytics.registration.model

import com.brabefen.luna.analytics.common.Event
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey

interface CloseEvent: Event {
    override fun buildAttribute() {
        super.buildAttribute()
        putCustomAttribute(EventTrackingCustomizeAttributeKey.BUTTON_NAME to ButtonName.PRESS_X.value)
    }
}
