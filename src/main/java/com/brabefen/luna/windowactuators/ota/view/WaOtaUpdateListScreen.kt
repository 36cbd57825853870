/*
 * Shows the devices that have over-the-air updates available and lets the user start installing or
 * postpone. WaOtaUpdateListScreen asks the view model for the device list once when it enters
 * composition. It watches the view model's view state and copies the list from a successful
 * ObtainUpdateDeviceList state into local Compose state. WaOtaUpdateListContent then draws that
 * list above a button dock. Install navigates to the "UPDATING" route, the later button calls
 * onFinishActivity, and leaving composition calls reset on the view model.
 */
package com.brabefen.luna.windowactuators.ota.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.ota.OtaAvailableDevice
import com.brabefen.luna.windowactuators.model.ota.OtaAvailableDeviceDetail
import com.brabefen.luna.windowactuators.model.ota.OtaUpgradeComponent
import com.brabefen.luna.windowactuators.ota.viewmodel.WaOtaUpdateViewModel
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.theme.MainTheme
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("WaOtaUpdateListScreen")

/**
 * Stateless layout driven only by its parameters. The install button is disabled while updateList
 * is empty. When hideLater is true, the later button is omitted and the dock's bottom slot stays
 * empty.
 */
@Composable
fun WaOtaUpdateListContent(
    updateList: List<OtaAvailableDevice>,
    onInstall: () -> Unit,
    hideLater: Boolean,
    onFinishActivity: () -> Unit
) {
    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Scaffold(
                topBar = {}
            ) {
                ConstraintLayout(
                    modifier = Modifier
                        .padding(it)
                        .fillMaxSize()
                ) {
                    // firstRef anchors the scrolling list and secondRef anchors the button dock,
                    // so the list can be bounded by the dock's top edge.
                    val (firstRef, secondRef) = createRefs()
                    LazyColumn(
                        modifier = Modifier.constrainAs(firstRef) {
                            centerHorizontallyTo(parent)
                            top.linkTo(parent.top)
                            bottom.linkTo(secondRef.top)
                            // fillToConstraints stretches the list between the parent top and the
                            // dock top, so long lists scroll above the buttons instead of running
                            // beneath them.
                            height = Dimension.fillToConstraints
                        }
                    ) {
                        // The hint is the first lazy item, so it scrolls away with the device rows
                        // rather than staying fixed.
                        item {
                            PelneTroParagraphMediumText(
                                text = stringResource(id = R.string.wa_ota_update_list_hint),
                                modifier = Modifier
                                    .padding(
                                        start = MainTheme.dimens.spacing16,
                                        top = MainTheme.dimens.spacing28,
                                        end = MainTheme.dimens.spacing16,
                                        bottom = MainTheme.dimens.spacing16
                                    )
                                    .constrainAs(firstRef) {
                                        top.linkTo(parent.top)
                                    },
                                textAlign = TextAlign.Center
                            )
                        }

                        // Each device becomes one compact row showing only its deviceName. An
                        // empty list leaves just the hint.
                        items(updateList) { item ->
                            PelneTroCompactItem(
                                title = item.deviceName
                            )
                        }
                    }
                    // The dock is pinned to the bottom and spans the parent's full width; the
                    // list's bottom constraint depends on this placement.
                    PelneTroDoubleButtonDock(
                        modifier = Modifier.constrainAs(secondRef) {
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        },
                        topButton = {
                            PelneTroPrimaryButton(
                                text = stringResource(id = R.string.wa_ota_update_list_action),
                                enabled = updateList.isNotEmpty(),
                                onClick = onInstall
                            )
                        },
                        botButton = {
                            if(!hideLater) {
                                // Rendered only when hideLater is false.
                                PelneTroTertiaryButton(
                                    text = stringResource(id = R.string.all_update_later),
                                    onClick = onFinishActivity
                                )
                            }
                        }
                    )
                }
            }
        }
    }
}

/**
 * Stateful wrapper that connects the shared view model and the NavController to
 * WaOtaUpdateListContent.
 */
@Composable
fun WaOtaUpdateListScreen(
    activityViewModel: WaOtaUpdateViewModel,
    controller: NavController = rememberNavController(),
    hideLater: Boolean,
    onFinishActivity: () -> Unit
) {
    // Each new viewState emission recomposes this function and restarts the keyed effect below.
    val state by activityViewModel.viewState.collectAsState()

    // Starts empty, so the install button is disabled until a device list arrives from the view
    // model.
    var updateList by remember {
        mutableStateOf(listOf<OtaAvailableDevice>())
    }

    // Keyed on Unit, so the request runs once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        activityViewModel.getUpdateDeviceList()
    }

    BackHandler {
        logger.debug("back handler at WaOtaUpdateListScreen")
    }

    // Restarts whenever state changes. Success states other than a device list leave updateList
    // untouched, so the last received list stays on screen.
    LaunchedEffect(state) {
        // A local copy is needed because state is a delegated property, which Kotlin cannot smart
        // cast inside the when branches.
        val viewState = state
        when (viewState) {
            is ViewModelResult.Processing -> {
                logger.debug("Processing")
            }
            is ViewModelResult.Success -> {
                handleViewState(viewState.value) {
                    updateList = it
                }
            }
            is ViewModelResult.Failure -> {
                // A failure only logs; updateList keeps its previous value, which may still be the
                // initial empty list.
                logger.error("view model fail ${viewState.error}")
            }
        }
    }

    // onInstall navigates on the controller passed in, so the caller must supply one whose graph
    // contains the "UPDATING" route.
    WaOtaUpdateListContent(
        updateList = updateList,
        onInstall = { controller.navigate("UPDATING") },
        hideLater = hideLater,
        onFinishActivity = onFinishActivity
    )

    // onDispose runs when this screen leaves composition, including when install navigates away,
    // so reset is called before the next screen uses the shared view model.
    DisposableEffect(Unit) {
        onDispose {
            logger.warn("WaOtaUpdateListScreen leave composition")
            activityViewModel.reset()
        }
    }
}

/**
 * Passes the list to the callback only for ObtainUpdateDeviceList. Every other ViewState is logged
 * and ignored without calling the callback.
 */
private fun handleViewState(
    newViewState: WaOtaUpdateViewModel.ViewState,
    updateViewState: (List<OtaAvailableDevice>) -> Unit
) {
    when (newViewState) {
        is WaOtaUpdateViewModel.ViewState.ObtainUpdateDeviceList -> {
            updateViewState(newViewState.list)
        }
        else -> {
            logger.debug("Types that do not need to be processed")
        }
    }
}

/**
 * Preview with four sample devices and hideLater set to false, so both dock buttons and an enabled
 * install button are shown.
 */
@Composable
@Preview
fun WaOtaUpdateListScreenPreview() {
    WaOtaUpdateListContent(
        updateList = listOf(
            OtaAvailableDevice("wa_hub", "01", "Window Actuator Hub", OtaAvailableDeviceDetail(listOf(OtaUpgradeComponent("host", "1.1.0-1.1.0-1")))),
            OtaAvailableDevice("wa_remote", "02", "Remote", OtaAvailableDeviceDetail(listOf(OtaUpgradeComponent("zigbee", "1.1.0-1.1.0-1")))),
            OtaAvailableDevice("wa_actuator", "03", "WA 01", OtaAvailableDeviceDetail(listOf(OtaUpgradeComponent("device", "1.1.0")))),
            OtaAvailableDevice("wa_actuator", "04", "WA 02", OtaAvailableDeviceDetail(listOf(OtaUpgradeComponent("zigbee", "1.2.0-1.1.0-11")))),
        ),
        onInstall = {},
        hideLater = false,
        onFinishActivity = {}
    )
}
