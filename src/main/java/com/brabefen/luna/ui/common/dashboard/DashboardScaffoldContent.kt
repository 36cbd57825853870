/*
 * Lays out the dashboard as a Material Scaffold whose bottom bar is the favorites done button and
 * whose body is DashboardContent, padded by the scaffold. It is a composable function object: the
 * constructor only captures the states and the fragment. On each composition, invoke builds fresh
 * FavoritesDoneButton and DashboardContent wrappers and forwards the same State holders, so the
 * inner composables read current values.
 */
package com.brabefen.luna.ui.common.dashboard

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.model.AAEDevice
import com.brabefen.luna.ui.common.dashboard.data.Favorite
import com.brabefen.luna.ui.main.house.HouseViewModel
import com.pelnetro.design.theme.MainTheme

class DashboardScaffoldContent(
    private val isEditMode: State<Boolean>,
    private val fragment: DashboardFragment,
    private val houseKey: String,
    private val favorites: State<List<Favorite>>,
    private val issues: State<Map<AAEDevice, List<StatusDashboardIssue>>>,
    private val houseViewModel: Lazy<HouseViewModel>,
    private val alarmHub: State<AlarmHub>,
    private val fetchStatus: State<StatusDashboardViewModel.DashboardFetchStatus>,
    private val isRefreshing: State<Boolean>,
    private val isOnline: State<Boolean>,
    private val cardData: State<FavoritesCardData>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Scaffold(
            bottomBar = { FavoritesDoneButton(isEditMode, fragment, houseKey, favorites)() },
            backgroundColor = MainTheme.colors.backgroundDisabled,
            content = { paddingValues ->
                DashboardContent(
                    fragment = fragment,
                    issues = issues,
                    houseViewModel = houseViewModel,
                    alarmHub = alarmHub,
                    fetchStatus = fetchStatus,
                    isRefreshing = isRefreshing,
                    isOnline = isOnline,
                    isError = isEditMode,
                    favorites = favorites,
                    cardData = cardData,
                ).dashboardContent(paddingValues)
            },
        )
    }
}
