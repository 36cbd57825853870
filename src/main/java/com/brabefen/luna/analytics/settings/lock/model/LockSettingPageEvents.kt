/*
 * Defines the lock-setting page's analytics events, each with a fixed id and name and defaulting
 * to LockSettingPages.LockSettingPage.
 */
package com.brabefen.luna.analytics.settings.lock.model

import com.brabefen.luna.analytics.common.Event
import com.brabefen.luna.analytics.common.Page
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey

sealed class LockSettingPageEvents (
        override val id: String,
        override val name: String,
        override val customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf(),
        override val page: Page = LockSettingPages.LockSettingPage
) : Event {
    /**
     * Reports the motion-alert toggle through Event.StatusEvent as a Boolean status rather than a
     * custom attribute.
     */
    data class ClickMotionAlert(override val status: Boolean) : LockSettingPageEvents(
            id = "100000126",
            name = "lockSettingPageClickMotionAlert"
    ), Event.StatusEvent<Boolean>

    /**
     * As a data object it has one instance, so its default attribute map is shared by every log of
     * this event.
     */
    data object ClickEventTriggerTime : LockSettingPageEvents(
            id = "100000127",
            name = "lockSettingPageClickEventTriggerTime"
    )
}
