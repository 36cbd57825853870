package com.brabefen.luna.alarms.armDisarm

/**
 * Passes the area id unchanged to fragment.openAreaSettings.
 */
class OpenAreaSettingsCallback(private val fragment: AlarmDashboardFragment) : (String) -> Unit {
    override fun invoke(p1: String) {
        p1.let {
            fragment.openDeviceSettingsForArea(p1)
        }
    }
}
