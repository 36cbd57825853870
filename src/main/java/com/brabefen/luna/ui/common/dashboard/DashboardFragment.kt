package com.brabefen.luna.ui.common.dashboard

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brabefen.luna.alarms.MockAlarmDevices
import com.brabefen.luna.alarms.data.mapper.toAlarmHub
import com.brabefen.luna.ui.main.house.HouseViewModel

@Preview
@Composable
fun dashboardScreenPreview() {
    val dashboardModel: StatusDashboardViewModel = viewModel()
    val houseModel: HouseViewModel = viewModel()


    // Empty navigators and a no-op energy callback keep navigation inert in the preview.
    DashboardScreen(
        viewModel = dashboardModel,
        navigators = mutableMapOf(),
        navigateToEnergyUsage = NoOpCallback.instance,
        houseViewModel = houseModel,
        alarmData = MockAlarmDevices.alarmHubDto.toAlarmHub(),
        fetchStatus = StatusDashboardViewModel.DashboardFetchStatus(),

        isFavoritesEnabled = true,
        isNotificationsEnabled = true,
        tabBarVisible = false,

        favoritesFooterLabels = emptyList(),
        initialSelectedPillars = FavoritesCardData()
    )
}
