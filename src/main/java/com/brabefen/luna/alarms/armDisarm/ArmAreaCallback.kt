/*
 * Forwards an arm request for one area and arm state to the dashboard view model.
 */
package com.brabefen.luna.alarms.armDisarm

import com.brabefen.luna.alarms.model.ArmState

class ArmAreaCallback(
    private val fragment: AlarmDashboardFragment,
) : (String, ArmState) -> Unit {
    override fun invoke(areaId: String, armState: ArmState) {
        // The view model and alarm ID are read from the fragment on each call.
        fragment.dashboardViewModel.armAlarm(fragment.alarmId, areaId, armState)
    }
}
