/*
 * Runs the data store view model's firmware update check for alarmId.
 */
package com.brabefen.luna.alarms.armDisarm

suspend fun checkFirmwareUpdate(fragment: AlarmDashboardFragment) {
    fragment.alarmDataStoreViewModel.checkForFirmwareUpdates(fragment.alarmId)
}
