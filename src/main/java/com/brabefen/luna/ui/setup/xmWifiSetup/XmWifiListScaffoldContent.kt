/*
 * Renders the Wi-Fi selection screen of a setup flow as a Material scaffold whose body is chosen
 * from the UI state passed in. One if/else chain tests loading, connection errors, an empty
 * network list and the key-in-use flag, in that order. The first case that holds shows either a
 * spinner or one XmAlertDialog type. Only when none holds does it lay out the tip text, the
 * network list and the button dock. The wifiNameState holder goes to both the list builder and the
 * continue button, and refreshing is driven by the caller through onRefresh and
 * state.isRefreshing.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Scaffold
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.dimens

/**
 * The opt-in is required because rememberPullRefreshState, pullRefresh and PullRefreshIndicator
 * come from Material's experimental pullrefresh package.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun XmWifiListScaffoldContent(
    title: String,
    onBack: () -> Unit,
    state: XmWifiSetupViewModel.WifiConfigureUiState,
    onCancel: () -> Unit,
    onManualEntranceSelected: (XmManuallyInputEntranceType) -> Unit,
    onInProgressConfirm: () -> Unit,
    onRefresh: () -> Unit,
    onContinueClick: (String) -> Unit,
    wifiNameState: MutableState<String>,
    continueEnabledState: State<Boolean>
) {
    Scaffold(
        topBar = {
            PelneTroTopBar(
                title = title,
                navIcon = Icons.ARROW_LEFT.resId,
                onNavClick = onBack
            )
        },
        content = { padding ->
            ConstraintLayout(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize()
            ) {
                // The order of the branches decides what shows when several flags are set at once.
                // If isLoading and isXmBleError are both true, the spinner shows rather than the
                // failure dialog, and an error outranks an empty network list.
                if (state.isLoading) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.White),
                        contentAlignment = Alignment.Center,
                    ) {
                        PelneTroProgressSpinner(
                            text = stringResource(R.string.xm_connection)
                        )
                    }
                } else if (state.isXmBleError || state.configXmWifiErrorType != null) {
                    // A BLE error and a non-null configXmWifiErrorType lead to the same failure
                    // dialog. Its second button runs onBack and its first runs onCancel.
                    XmAlertDialog.Compose(
                        type = XmAlertDialog.Type.FailedToConnectAlertDialog,
                        onSecondButton = onBack,
                        onFirstButton = onCancel
                    )
                } else if (state.xmEmptyWifiList) {
                    // The second button's handler is built by NoNearbyWifiClick from
                    // onManualEntranceSelected, so it goes through the manual-entry callback
                    // instead of being passed in as a plain lambda.
                    XmAlertDialog.Compose(
                        type = XmAlertDialog.Type.NoNearbyWifiAlertDialog,
                        onSecondButton = NoNearbyWifiClick(
                            onClick = onManualEntranceSelected
                        ),
                        onFirstButton = onCancel
                    )
                } else if (state.wifiKeyIsUsed) {
                    // This dialog has only its confirm button, which runs onInProgressConfirm.
                    XmAlertDialog.Compose(
                        type = XmAlertDialog.Type.WifiSetupInProgressAlertDialog,
                        onSecondButton = onInProgressConfirm
                    )
                } else {
                    // region CONTENT
                    val (tip, listArea, buttonDock, refreshIndicator) = createRefs()
                    PelneTroParagraphMediumText(
                        text = stringResource(R.string.universal_setup_wifi_list_screen_tip),
                        modifier = Modifier
                            .padding(
                                start = dimens().spacing16,
                                top = dimens().spacing28,
                                end = dimens().spacing16,
                            )
                            .constrainAs(tip) {
                                top.linkTo(parent.top)
                            },
                    )
                    // ContinueButton and EnterManuallyButton are called inside the slot lambdas
                    // and their results invoked at once, so they run again whenever those slots
                    // recompose.
                    PelneTroDoubleButtonDock(
                        modifier = Modifier
                            .constrainAs(buttonDock) {
                                bottom.linkTo(parent.bottom)
                            },
                        topButton = { ContinueButton(onContinueClick, wifiNameState, continueEnabledState).invoke() },
                        botButton = { EnterManuallyButton(onManualEntranceSelected).invoke() },
                    )
                    // The refresh state is keyed on state.isRefreshing. After onRefresh fires, the
                    // indicator keeps spinning until the caller sets isRefreshing back to false.
                    val pullRefreshState =
                        rememberPullRefreshState(state.isRefreshing, onRefresh)
                    val listTopMargin = MainTheme.dimens.spacing20
                    // The list fills the space between the tip text and the button dock
                    LazyColumn(modifier = Modifier
                        .constrainAs(listArea) {
                            top.linkTo(tip.bottom, margin = listTopMargin)
                            bottom.linkTo(buttonDock.top)
                            // With fillToConstraints the list's height is exactly the gap between
                            // the tip's bottom plus listTopMargin and the dock's top. Long lists
                            // therefore scroll inside that gap instead of pushing the dock off
                            // screen.
                            height = Dimension.fillToConstraints
                        }
                        .pullRefresh(pullRefreshState)) {
                        // The pullRefresh modifier sits on the LazyColumn, so only drags that
                        // start on the list trigger a refresh.
                        WifiListBuilder(state, wifiNameState).buildWifiList(this)
                    }

                    // The indicator is declared last, so it draws above the tip text and the list.
                    // Linking it to the parent's start, end and top centers it horizontally at the
                    // top of the layout.
                    PullRefreshIndicator(
                        refreshing = state.isRefreshing,
                        state = pullRefreshState,
                        modifier = Modifier.constrainAs(refreshIndicator) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                    )
                }
            }
        },
    )
}
