/*
 * Opens the fragment's troubleshooting help content when invoked.
 */
package com.brabefen.luna.alarms.armDisarm

class LaunchAreaHelpContentCallback(
    private val fragment: AlarmDashboardFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.launchTroubleshootCms()
    }
}
