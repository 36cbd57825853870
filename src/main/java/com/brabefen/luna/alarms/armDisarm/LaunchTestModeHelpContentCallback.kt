/*
 * Opens the fragment's maintenance help content when invoked.
 */
package com.brabefen.luna.alarms.armDisarm

class LaunchTestModeHelpContentCallback(private val fragment: AlarmDashboardFragment) : () -> Unit {
    override fun invoke() {
        fragment.launchMaintenanceCms()
    }
}
