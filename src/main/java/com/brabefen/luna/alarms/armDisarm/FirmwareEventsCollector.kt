/*
 * Listens for firmware events on pubSubChannel, passing alarmDataStoreViewModel's
 * checkForFirmwareUpdates as a bound callback.
 */
package com.brabefen.luna.alarms.armDisarm

suspend fun collectFirmwareEvents(fragment: AlarmDashboardFragment) {
    fragment.dashboardViewModel.listenForFirmwareEvents(
        fragment.pubSubChannel,
        fragment.alarmDataStoreViewModel::checkForFirmwareUpdates
    )
}
