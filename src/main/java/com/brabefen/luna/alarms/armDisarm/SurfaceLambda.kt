/*
 * Builds the alarm dashboard UI in Compose: a Surface holds a modal bottom sheet that wraps a
 * Scaffold, and the sheet content, top bar, bottom bar and snackbar host each come from a helper
 * object built from the same fragment, scope and State holders. The body reads the dashboard state
 * and shows exactly one screen for it, handing user actions down as callback objects that wrap
 * either the fragment or its dashboardViewModel.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.CoroutineScope

/* Dashboard surface: bottom sheet around a scaffold whose content depends on the dashboard state. */
internal class SurfaceLambda(
    private val modalSheetState: ModalBottomSheetState,
    private val scope: CoroutineScope,
    private val fragment: AlarmDashboardFragment,
    private val viewState: State<AlarmDashboardViewState>,
    private val bottomBarFlag: State<Boolean>,
    private val snackbarHostState: SnackbarHostState,
    private val bannerState: State<DynamicBannerViewState>
) {
    /**
     * Must run inside composition; the helper and callback objects are created anew on each
     * recomposition because none of them is remembered.
     */
    @Composable
    fun invoke() {
        Surface {
            // The sheet content lambda receives a ColumnScope, passed on as this; opening and
            // closing go through modalSheetState, which the top bar also gets together with scope.
            ModalBottomSheetLayout(
                sheetContent = { SheetContentLambda(scope, modalSheetState, fragment).sheetContent(this) },
                modifier = Modifier.fillMaxSize(),
                sheetState = modalSheetState
            ) {
                // The paddingValues handed to the content reserve room for the top and bottom
                // bars, so the Box below applies them to avoid drawing under those bars.
                Scaffold(
                    topBar = { ScaffoldTopBarLambda(fragment, viewState, scope, modalSheetState)() },
                    bottomBar = { ScaffoldBottomBarLambda(fragment, viewState, bottomBarFlag)() },
                    snackbarHost = { ScaffoldSnackbarLambda(snackbarHostState, viewState).renderSnackbarHost(it) }
                ) { paddingValues ->
                    Box(Modifier.padding(paddingValues).background(MainTheme.colors.backgroundDisabled)) {
                        // This value only chooses the branch; the test-mode and default branches
                        // read the view state again for their own arguments.
                        val dashboardState = AlarmDashboardViewStateReader.viewState(viewState).dashboardState
                        // Cases are tested in order, and any dashboard state not named here falls
                        // through to the full dashboard content.
                        if (dashboardState == DashboardState.Loading) {
                            AlarmDashboardLoadingScreen()
                        } else if (dashboardState == DashboardState.ErrorLoading) {
                            FailedToLoadAlarmScreen()
                        } else if (dashboardState == DashboardState.AlarmIsOffline) {
                            AlarmIsOffline()
                        } else if (dashboardState == DashboardState.FirmwareUpdateInProgress) {
                            AlarmUpdateInProgressScreen()
                        } else if (dashboardState == DashboardState.TestModeEnabled) {
                            // Test mode gets only the access state, callbacks to turn test mode
                            // off or open its help, and the scaffold's own snackbarHostState.
                            AlarmInTestMode(AlarmDashboardViewStateReader.viewState(viewState).accessState, DisableTestModeCallback(fragment), LaunchTestModeHelpContentCallback(fragment), snackbarHostState)
                        } else {
                            // The default branch passes the whole view state, the banner state and
                            // the callbacks; some wrap the fragment, others only
                            // dashboardViewModel, and getGuestAccessScheduleText is a method
                            // reference bound to that view model.
                            AlarmDashboardContent(AlarmDashboardViewStateReader.viewState(viewState), AlarmDashboardViewStateReader.bannerState(bannerState), OpenAreaModalCallback(fragment), CloseAreaDialogCallback(fragment.dashboardViewModel), ArmAreaCallback(fragment), DisarmAreaCallback(fragment), ShowAddSensorsDialogCallback(fragment.dashboardViewModel), ShowDisarmAlarmDialogCallback(fragment.dashboardViewModel), OpenAreaSettingsCallback(fragment), LaunchAreaHelpContentCallback(fragment), NavigateToAlarmTriggeredCallback(fragment), StartDeviceSetupActivityCallback(fragment), fragment.dashboardViewModel::getGuestAccessScheduleText, IsAlarmArmedProvider(fragment), HideDialogsCallback(fragment.dashboardViewModel), RetryArmingCallback(fragment), OpenSettingsRef(fragment))
                        }
                    }
                }
            }
        }
    }
}
