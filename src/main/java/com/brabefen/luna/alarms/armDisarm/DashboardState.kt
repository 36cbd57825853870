/*
 * Lists the dashboard's states as a closed set, so a when over them can be exhaustive; only Alarm
 * carries data, its AlarmType.
 */
package com.brabefen.luna.alarms.armDisarm

sealed interface DashboardState {
    object Loading: DashboardState
    object EverythingIsFine: DashboardState
    object AlarmIsOffline: DashboardState
    data class Alarm(val alarmType: AlarmType): DashboardState
    object TestModeEnabled: DashboardState
    object FirmwareUpdateInProgress : DashboardState
    object ErrorLoading: DashboardState
}
