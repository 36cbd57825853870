/*
 * Reports whether the loaded alarm is armed, judged from its area arm states.
 */
package com.brabefen.luna.alarms.armDisarm

class IsAlarmArmedProvider(
    private val fragment: AlarmDashboardFragment,
) : () -> Boolean {
    override fun invoke(): Boolean {
        // With no alarm loaded, the result is false.
        return fragment.dashboardViewModel.alarm?.let {
            fragment.dashboardViewModel.getIsAlarmArmed(it.status.areaArmState)
        } ?: false
    }
}
