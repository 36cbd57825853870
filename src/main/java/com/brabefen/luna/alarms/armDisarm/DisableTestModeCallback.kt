/*
 * Turns off test mode for the fragment's current alarm through the view model.
 */
package com.brabefen.luna.alarms.armDisarm

class DisableTestModeCallback(
    private val fragment: AlarmDashboardFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.dashboardViewModel.disableTestMode(fragment.alarmId)
    }
}
