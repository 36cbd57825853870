/*
 * Page name strings, which logEvent attaches only when they are non-blank.
 */
package com.brabefen.luna.analytics.activityfeed.model

enum class PageName(val value: String) {
    ACTIVITY_LOG_PAGE("activity_log_page")
}
