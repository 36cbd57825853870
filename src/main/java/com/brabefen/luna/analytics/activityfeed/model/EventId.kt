/*
 * Event id strings, sent as the event id attribute on each event.
 */
package com.brabefen.luna.analytics.activityfeed.model

enum class EventId(val value: String) {
    ACTIVITY_LOG_PAGE_CLICK_VS_VIDEO("100000116")
}
