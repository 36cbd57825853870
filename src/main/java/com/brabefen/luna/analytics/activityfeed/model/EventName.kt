/*
 * Event names, used both as the event name and as its attribute.
 */
package com.brabefen.luna.analytics.activityfeed.model

enum class EventName(val value: String) {
    ACTIVITY_LOG_PAGE_CLICK_VS_VIDEO("activityPageClickVideo")
}
