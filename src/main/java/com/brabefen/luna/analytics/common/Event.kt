/*
 * Defines the analytics event contracts: each event has an id, a name and a page, takes its
 * scenario from that page, and adds attributes in buildAttribute. Each nested type calls
 * super.buildAttribute() first, then writes its own key into the shared custom attribute map.
 */
package com.brabefen.luna.analytics.common

import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey
import com.brabefen.luna.analytics.registration.model.ButtonName
import com.brabefen.luna.analytics.setupDevicesEvent.model.STATUS_LOADING

interface Event : CustomAttributeProvider {
    val id: String
    val name: String
    val page: Page
    val scenario
        get() = page.scenario

    // Optional: build extra attributes
    fun buildAttribute() {}

    // Event Type
    interface PageViewEvent : Event {
        val description: String?
        override fun buildAttribute() {
            super.buildAttribute()
            // A null or blank description adds no attribute; for example, "  " is skipped.
            description?.takeIf(String::isNotBlank)?.let {
                putCustomAttribute(EventTrackingCustomizeAttributeKey.DESCRIPTION_TEXT to it)
            }
        }
    }

    interface ClickEvent : Event {
        val button: String?
        override fun buildAttribute() {
            super.buildAttribute()
            button?.takeIf(String::isNotBlank)?.let {
                putCustomAttribute(EventTrackingCustomizeAttributeKey.BUTTON_NAME to it)
            }
        }
    }

    interface StatusEvent<T : Any> : Event {
        val status: T
        override fun buildAttribute() {
            super.buildAttribute()
            // The status is put every time, with no null or blank check.
            putCustomAttribute(EventTrackingCustomizeAttributeKey.STATUS to status)
        }
    }


    interface LoadingEvent : Event {
        val loadingState: STATUS_LOADING
        override fun buildAttribute() {
            super.buildAttribute()
            // Stores loadingState.value rather than the STATUS_LOADING object itself.
            putCustomAttribute(EventTrackingCustomizeAttributeKey.LOADING_STATE to loadingState.value)
        }
    }

    interface DurationEvent : Event {
        val duration: Double
        override fun buildAttribute() {
            super.buildAttribute()
            // The raw Double is stored; TrackPage supplies the computed seconds through its
            // durationEvent factory.
            putCustomAttribute(EventTrackingCustomizeAttributeKey.DURATION to duration)
        }
    }

    interface CloseEvent : Event {
        override fun buildAttribute() {
            super.buildAttribute()
            // Uses the same BUTTON_NAME key as ClickEvent, so a later put replaces an earlier
            // value in the map.
            putCustomAttribute(EventTrackingCustomizeAttributeKey.BUTTON_NAME to ButtonName.PRESS_X.value)
        }
    }

}
