/*
 * Builds the dynamic banner state for one area by having the dashboard view model filter its
 * messages.
 */
package com.brabefen.luna.alarms.armDisarm

class AreaMessagesProvider(
    private val fragment: AlarmDashboardFragment,
) : (String) -> com.brabefen.luna.alarms.armDisarm.DynamicBannerViewState {
    override fun invoke(areaId: String): com.brabefen.luna.alarms.armDisarm.DynamicBannerViewState {
        return fragment.dashboardViewModel.getAreaFilteredMessages(
            areaId,
            fragment.dashboardViewModel.alarm?.ID.orEmpty()
        )
    }
}
