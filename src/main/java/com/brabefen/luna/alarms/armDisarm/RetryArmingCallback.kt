/*
 * Sends the view model's latest arming request again for the fragment's alarm.
 */
package com.brabefen.luna.alarms.armDisarm

import com.brabefen.luna.alarms.model.ArmState

class RetryArmingCallback(
    private val fragment: AlarmDashboardFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.dashboardViewModel.armAlarm(
            fragment.alarmId,
            fragment.dashboardViewModel.latestArmingRequest.first as String,
            fragment.dashboardViewModel.latestArmingRequest.second as ArmState
        )
    }
}
