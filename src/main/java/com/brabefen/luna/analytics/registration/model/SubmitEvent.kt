/*
 * Marks an event as a submit action: building its attributes runs the inherited Event steps first,
 * then sets BUTTON_NAME to the submit value.
 */
package com.brabefen.luna.analytics.registration.model

import com.brabefen.luna.analytics.common.Event
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey

interface SubmitEvent : Event {

    override fun buildAttribute() {
        super.buildAttribute()

        putCustomAttribute(
            EventTrackingCustomizeAttributeKey.BUTTON_NAME to ButtonName.SUBMIT.value
        )
    }

}
