/*
 * Has the dashboard view model listen for arming events on pubSubChannel.
 */
package com.brabefen.luna.alarms.armDisarm

suspend fun collectArmingEvents(fragment: AlarmDashboardFragment) {
    fragment.dashboardViewModel.listenForArmingEvents(fragment.pubSubChannel)
}
