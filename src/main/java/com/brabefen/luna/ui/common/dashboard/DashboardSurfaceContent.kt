/*
 * Wraps the dashboard in a Material Surface and hands it a DashboardScaffoldContent built from its
 * own constructor arguments, passed through unchanged. The nesting is Surface, then Scaffold with
 * the done button, then the padded Box around DashboardScreen, so any new state for the screen
 * must be threaded through all three wrappers.
 */
package com.brabefen.luna.ui.common.dashboard

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.model.AAEDevice
import com.brabefen.luna.ui.common.dashboard.data.Favorite
import com.brabefen.luna.ui.main.house.HouseViewModel

class DashboardSurfaceContent(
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
        // The scaffold object is passed directly as the content lambda, which works because it
        // implements a composable function type.
        Surface(
            content = DashboardScaffoldContent(
                isEditMode = isEditMode,
                fragment = fragment,
                houseKey = houseKey,
                favorites = favorites,
                issues = issues,
                houseViewModel = houseViewModel,
                alarmHub = alarmHub,
                fetchStatus = fetchStatus,
                isRefreshing = isRefreshing,
                isOnline = isOnline,
                cardData = cardData,
            ),
        )
    }
}
