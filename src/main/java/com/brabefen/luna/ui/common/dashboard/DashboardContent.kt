/*
 * Renders the dashboard body inside a padded, top-start Box. It unwraps every held State and the
 * lazy house view model and passes the plain values to DashboardScreen, along with the fragment's
 * statusViewModel and an action that opens the add-favorites screen. The class only stores
 * references, so values are read at composition time rather than when the object is constructed.
 */
package com.brabefen.luna.ui.common.dashboard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.model.AAEDevice
import com.brabefen.luna.ui.common.dashboard.data.Favorite
import com.brabefen.luna.ui.main.house.HouseViewModel

class DashboardContent(
    private val fragment: DashboardFragment,
    private val issues: State<Map<AAEDevice, List<StatusDashboardIssue>>>,
    private val houseViewModel: Lazy<HouseViewModel>,
    private val alarmHub: State<AlarmHub>,
    private val fetchStatus: State<StatusDashboardViewModel.DashboardFetchStatus>,
    private val isRefreshing: State<Boolean>,
    private val isOnline: State<Boolean>,
    private val isError: State<Boolean>,
    private val favorites: State<List<Favorite>>,
    private val cardData: State<FavoritesCardData>,
) {

    @Composable
    fun dashboardContent(paddingValues: PaddingValues) {
        Box(modifier = Modifier.padding(paddingValues), contentAlignment = Alignment.TopStart) {
            with (fragment) {
                // Reading each State's value here subscribes this composition to it, so a change
                // to any of them recomposes DashboardScreen. houseViewModel.value resolves the
                // Lazy on first composition.
                DashboardScreen(
                    statusViewModel,
                    issues.value,
                    NavigateToFavoritesAction(fragment),
                    houseViewModel.value,
                    alarmHub.value,
                    fetchStatus.value,
                    isRefreshing.value,
                    isOnline.value,
                    isError.value,
                    favorites.value,
                    cardData.value,
                )
            }
        }
    }
}
