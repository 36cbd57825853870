/*
 * Scenario values. logEvent tags every event with the activity log scenario.
 */
package com.brabefen.luna.analytics.activityfeed.model

enum class Scenario(val value: String) {
    ACTIVITY_LOG_PAGE("activity")
}
