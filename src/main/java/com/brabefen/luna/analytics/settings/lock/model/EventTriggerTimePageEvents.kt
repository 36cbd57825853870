/*
 * Models the event-trigger-time page's analytics events as a sealed hierarchy, each with a fixed
 * numeric-string id and a name, all tied to that page by default.
 */
package com.brabefen.luna.analytics.settings.lock.model

import com.brabefen.luna.analytics.common.Event
import com.brabefen.luna.analytics.common.Page
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey

sealed class EventTriggerTimePageEvents (
        override val id: String,
        override val name: String,
        override val customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf(),
        override val page: Page = LockSettingPages.EventTriggerTimePage
) : Event {
    /**
     * Status defaults to "loading", so the event can be built with no arguments.
     */
    data class Loading(override val status: String = "loading") : EventTriggerTimePageEvents(
            id = "100000128",
            name = "eventTriggerTimeLoadingPage"
    ), Event.StatusEvent<String>

    /**
     * Duration is a var, so it can be assigned after the event is created.
     */
    data class LoadingDuration(override var duration: Double) : EventTriggerTimePageEvents(
            id = "100000129",
            name = "eventTriggerTimeLoadingPageDuration"
    ), Event.DurationEvent

    data object Normal : EventTriggerTimePageEvents(
            id = "100000130",
            name = "eventTriggerTimePage"
    )

    data class NormalDuration(override var duration: Double) : EventTriggerTimePageEvents(
            id = "100000131",
            name = "eventTriggerTimePageDuration"
    ), Event.DurationEvent

    /**
     * The chosen time is also copied into customAttr under TRIGGER_TIME, e.g. ClickTriggerTime(30)
     * yields the map {TRIGGER_TIME=30}; each instance builds its own map.
     */
    data class ClickTriggerTime(val triggerTime: Int) : EventTriggerTimePageEvents(
            id = "100000132",
            name = "eventTriggerTimePageClickTriggerTime",
            customAttr = mutableMapOf(EventTrackingCustomizeAttributeKey.TRIGGER_TIME to triggerTime)
    )

    data object ClickBack : EventTriggerTimePageEvents(
            id = "100000133",
            name = "eventTriggerTimePageClickBack"
    )
}
