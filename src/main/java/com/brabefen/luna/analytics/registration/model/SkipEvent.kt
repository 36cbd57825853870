/*
 * Marks an event as a skip action: building its attributes runs the inherited Event steps first,
 * then sets BUTTON_NAME to the skip value.
 */
package com.brabefen.luna.analytics.registration.model

import com.brabefen.luna.analytics.common.Event
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey

interface SkipEvent : Event {

    override fun buildAttribute() {
        super.buildAttribute()
        putCustomAttribute(
            EventTrackingCustomizeAttributeKey.BUTTON_NAME to ButtonName.SKIP.value
        )
    }

}
