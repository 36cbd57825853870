/*
 * Opens device settings for the given area by delegating to the fragment.
 */
package com.brabefen.luna.alarms.armDisarm

class OpenAreaSettingsCallback(private val fragment: AlarmDashboardFragment) : (String) -> Unit {
    override fun invoke(areaId: String) {
        areaId.let {
            fragment.openDeviceSettingsForArea(areaId)
        }
    }
}
