/*
 * Disarms one area of the fragment's alarm by delegating to the dashboard view model.
 */
package com.brabefen.luna.alarms.armDisarm

class DisarmAreaCallback(
    private val fragment: AlarmDashboardFragment,
) : (String) -> Unit {
    override fun invoke(areaId: String) {
        fragment.dashboardViewModel.disarmAlarm(fragment.alarmId, areaId)
    }
}
