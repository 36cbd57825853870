/*
 * Adapts the fragment's openDeviceSettings to a () -> Unit callback; invoke just delegates.
 */
package com.brabefen.luna.alarms.armDisarm

class OpenSettingsRef(private val fragment: AlarmDashboardFragment) : () -> Unit {
    fun openSettings() {
        fragment.openDeviceSettings()
    }

    override fun invoke() {
        openSettings()
    }
}
