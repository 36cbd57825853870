/*
 * Page id strings, which logEvent attaches only when they are non-blank.
 */
package com.brabefen.luna.analytics.activityfeed.model

enum class PageId(val value: String) {
    ACTIVITY_LOG_PAGE("100000115")
}
