/*
 * Renders a dashboard that shows one of three things: a full-screen error, a centred loading
 * spinner, or a scrollable column of device issues and favourites. The choice depends on the
 * status of two separate fetches, one for issues and one for favourites, plus an availability
 * flag. The whole-screen error and loading states need both fetches to be in that state. Otherwise
 * each section shows its own error or content.
 */
package com.brabefen.luna.ui.common.dashboard

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.model.AAEDevice
import com.brabefen.luna.ui.common.dashboard.StatusDashboardViewModel.DashboardFetchStatus
import com.brabefen.luna.ui.common.dashboard.data.Favorite
import com.brabefen.luna.ui.main.house.HouseViewModel
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.PelneTroVerticalSpacer16

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun DashboardScreen(
    statusDashboardViewModel: StatusDashboardViewModel,
    deviceIssues: Map<AAEDevice, List<StatusDashboardIssue>>,
    navigateToAddFavorites: () -> Unit,
    houseViewModel: HouseViewModel,
    alarmHub: AlarmHub?,
    fetchStatus: StatusDashboardViewModel.DashboardFetchStatus,
    isEditing: Boolean,
    isAvailable: Boolean,
    isSelected: Boolean,
    favorites: List<Favorite>,
    favoritesCardData: FavoritesCardData
) {

    // True when both fetches failed, or whenever isAvailable is false, whatever the fetch status.
    // For example, issues Error with favourites Success gives false, so the column renders with
    // only the issues error block.
    val isErrorState = remember(fetchStatus, isAvailable) {
        derivedStateOf {
            (fetchStatus.issues == DashboardFetchStatus.Status.Error && fetchStatus.favorites == DashboardFetchStatus.Status.Error) || !isAvailable
        }
    }

    // Keyed on fetchStatus, so it is rebuilt when the status object changes. If only one fetch is
    // Loading, this is false and the column renders anyway.
    val isLoadingState = remember(fetchStatus) {
        derivedStateOf {
            (fetchStatus.issues == DashboardFetchStatus.Status.Loading && fetchStatus.favorites == DashboardFetchStatus.Status.Loading)
        }
    }

    when {
        // Error is tested before loading, so an unavailable dashboard shows the error even while
        // both fetches are loading.
        isErrorState.isErrorState() -> {
            ErrorStateScreen(
                errorType = "alarm_status_dashboard_general_error"
            )
        }
        isLoadingState.isLoadingState()-> {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                PelneTroProgressSpinner(
                    text = stringResource(id = R.string.loading)
                )
            }
        }
        else -> {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState())
            ) {
                // The issues section is shown only to owners. Other users see only favourites.
                if (statusDashboardViewModel.isOwner) {
                    if (fetchStatus.issues == DashboardFetchStatus.Status.Error) {
                        ErrorStateScreen(
                            errorType = "error_fetching_issues_list"
                        )
                        PelneTroVerticalSpacer16()
                    } else {
                        // Skipped when the map is empty or every device's list is empty. The
                        // spacer is added only together with the list.
                        if (deviceIssues.values.any { it.isNotEmpty() }) {
                            StatusDashboardIssueList(deviceIssues)
                            PelneTroVerticalSpacer16()
                        }
                    }
                }

                // Favourites render for any status other than Error, including Loading, and for
                // owners and non-owners alike.
                if (fetchStatus.favorites == DashboardFetchStatus.Status.Error) {
                    ErrorStateScreen(
                        errorType = "error_fetching_favourites_list"
                    )
                } else {
                    // The isSelected parameter is passed on as isAlarmEnabled.
                    StatusDashboardFavourites(
                        statusDashboardViewModel = statusDashboardViewModel,
                        houseViewModel = houseViewModel,
                        navigateToAddFavorites = navigateToAddFavorites,
                        alarmHub = alarmHub,
                        editMode = isEditing,
                        isAlarmEnabled = isSelected,
                        favorites = favorites,
                        favoritesCardData = favoritesCardData
                    )
                }
            }
        }
    }
}

/**
 * Reads the State's value during composition, so the screen recomposes when the derived value
 * changes.
 */
private fun State<Boolean>.isErrorState() = this.value

private fun State<Boolean>.isLoadingState() = this.value
