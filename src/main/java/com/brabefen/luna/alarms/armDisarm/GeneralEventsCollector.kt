/*
 * Has the dashboard view model listen for general events on pubSubChannel.
 */
package com.brabefen.luna.alarms.armDisarm

suspend fun collectGeneralEvents(fragment: AlarmDashboardFragment) {
    fragment.dashboardViewModel.listenForGeneralEvents(fragment.pubSubChannel)
}
