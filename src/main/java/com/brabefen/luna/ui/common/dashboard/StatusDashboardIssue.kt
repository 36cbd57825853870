/*
 * Lists the status problems the dashboard can report for a device, each tied to the string
 * resource that StatusDashboardIssueList shows as a row's trailing label.
 */
package com.brabefen.luna.ui.common.dashboard

import com.brabefen.luna.R

enum class StatusDashboardIssue(val stringResourceId: Int) {
    ALARM_SOUNDING(R.string.alarm_dashboard_alarm_sounding),
    BATTERY_EMPTY(R.string.alarm_dashboard_battery_empty),
    BATTERY_LOW(R.string.alarm_dashboard_battery_low),
    TAMPERING_DETECTED(R.string.alarm_dashboard_tampering_detected),
    UNLOCKED(R.string.unlocked),
    OPEN(R.string.unlatch),
    OFFLINE(R.string.offline),
    FAULT(R.string.fault_title)
}
