/*
 * Mixin interfaces for Event that add a BUTTON_NAME custom attribute naming the pressed button:
 * OK, continue, submit, X, back or password. Each override calls super.buildAttribute() before
 * adding the button name. An event class implements one of these to tag itself. A class that
 * implements two of them must override buildAttribute itself, because Kotlin requires conflicting
 * inherited defaults to be resolved.
 */
package com.brabefen.luna.analytics

import com.brabefen.luna.analytics.common.Event
import com.brabefen.luna.analytics.constants.EventTrackingButtonName.BACK
import com.brabefen.luna.analytics.constants.EventTrackingButtonName.CONTINUE
import com.brabefen.luna.analytics.constants.EventTrackingButtonName.OK
import com.brabefen.luna.analytics.constants.EventTrackingButtonName.PASSWORD
import com.brabefen.luna.analytics.constants.EventTrackingButtonName.PRESS_X
import com.brabefen.luna.analytics.constants.EventTrackingButtonName.SUBMIT
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey.BUTTON_NAME

object CommonCustomAttributeEvents {

    /**
     * Events that add the pressed button's name as a custom attribute
     */
    interface OkEvent: Event {
        override fun buildAttribute() {
            // Removing this super call would skip whatever Event.buildAttribute contributes and
            // leave only the button name.
            super.buildAttribute()
            putCustomAttribute(BUTTON_NAME to OK.value)
        }
    }

    interface ContinueEvent: Event {
        override fun buildAttribute() {
            super.buildAttribute()
            putCustomAttribute(BUTTON_NAME to CONTINUE.value)
        }
    }

    interface SubmitEvent: Event {
        override fun buildAttribute() {
            super.buildAttribute()
            putCustomAttribute(BUTTON_NAME to SUBMIT.value)
        }
    }

    interface CloseEvent: Event {
        override fun buildAttribute() {
            super.buildAttribute()
            putCustomAttribute(BUTTON_NAME to PRESS_X.value)
        }
    }

    interface BackEvent: Event {
        override fun buildAttribute() {
            super.buildAttribute()
            putCustomAttribute(BUTTON_NAME to BACK.value)
        }
    }

    interface PasswordEvent: Event {
        override fun buildAttribute() {
            super.buildAttribute()
            putCustomAttribute(BUTTON_NAME to PASSWORD.value)
        }
    }

}
