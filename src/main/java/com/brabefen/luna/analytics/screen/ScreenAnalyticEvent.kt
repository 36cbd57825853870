/*
 * Names screen-tracking events, and each value string becomes the event field of
 * ScreenAnalyticModel. Most screens appear twice, once as a view entry and once as a matching
 * _DURATION entry.
 */
package com.brabefen.luna.analytics.screen

enum class ScreenAnalyticEvent(val value: String) {
    HOME_DASHBOARD("homeDashboard"),
    HOME_DASHBOARD_DURATION("homeDashboardDuration"),
    LOCK_UNLOCK_PAGE("lockUnlockPage"),
    LOCK_UNLOCK_PAGE_DURATION("lockUnlockPageDuration"),
    GUEST_LIST_PAGE("guestListPage"),
    GUEST_LIST_PAGE_DURATION("guestListPageDuration"),
    ACTIVITY_LOG_PAGE("activityLogPage"),
    ACTIVITY_LOG_PAGE_DURATION("activityLogPageDuration"),
    LOCK_SETTING_PAGE("lockSettingPage"),
    LOCK_SETTING_PAGE_DURATION("lockSettingPageDuration"),
    SIDEBAR("sideBar"),
    SIDEBAR_DURATION("sideBarDuration"),
}
