/*
 * Opens the modal for the given area ID through the dashboard view model.
 */
package com.brabefen.luna.alarms.armDisarm

class OpenAreaModalCallback(
    private val fragment: AlarmDashboardFragment,
) : (String) -> Unit {
    override fun invoke(areaId: String) {
        fragment.dashboardViewModel.openAreaModal(areaId)
    }
}
