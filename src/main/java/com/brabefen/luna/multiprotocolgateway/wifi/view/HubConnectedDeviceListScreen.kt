/*
 * Shows the devices connected to the hub. A fetch starts once, when the screen first composes.
 * Each result the view model emits in viewState is copied into local Compose state, and that state
 * drives the device list or an empty placeholder. An error screen, a quit confirmation dialog and
 * a positive banner are drawn over the list in the same Surface. The flow is
 * getHubConnectedDevices, then viewState, then the result effect, then handleSuccess, then the
 * local device lists, then Content. When the screen leaves the composition, viewModel.reset()
 * runs.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import com.brabefen.luna.multiprotocolgateway.wifi.HubWifiSettingsActivity
import com.brabefen.luna.multiprotocolgateway.wifi.navroute.HubSettingsRoute
import androidx.compose.material.Divider
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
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
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.model.AAEDevice
import com.brabefen.luna.multiprotocolgateway.wifi.model.ConnectedDevice
import com.brabefen.luna.multiprotocolgateway.wifi.model.HubSettingException
import com.brabefen.luna.multiprotocolgateway.wifi.viewmodel.HubSettingViewModel
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("HubConnectedDeviceListScreen")

@Composable
fun HubConnectedDeviceListScreen(
    viewModel: HubSettingViewModel = viewModel(),
    navController: NavController = rememberNavController(),
    bannerBackgroundColor: Int,
    onQuit: () -> Unit = {}
) {
    val viewState by viewModel.viewState.collectAsState()
    // The device lists live in local state, not in viewState, so the last loaded lists stay on
    // screen while a later result is Processing or has failed.
    var bleDevices by remember { mutableStateOf(listOf<ConnectedDevice>()) }
    val bannerMessage by viewModel.bannerMessage.collectAsState()
    // The banner is visible whenever the message is non-empty. Calling clearBannerMessage hides it
    // only if that call empties the flow's value.
    val showBanner by remember { derivedStateOf { bannerMessage.isNotEmpty() } }
    val hasBleDevices by remember { derivedStateOf { bleDevices.isNotEmpty() } }
    var zigbeeDevices by remember { mutableStateOf(listOf<AAEDevice>()) }
    val hasZigbeeDevices by remember { derivedStateOf { zigbeeDevices.isNotEmpty() } }
    // This starts as true so the empty placeholder shows before the first successful load, not an
    // empty LazyColumn.
    var isNoDevices by remember { mutableStateOf(true) }
    var isErrorShown by remember { mutableStateOf(false) }
    var showQuitDialog by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // Only a ConnectedDevices state updates the lists. Any other success state is logged and
    // leaves the current lists as they are.
    fun handleSuccess(state: HubSettingViewModel.ViewState) {
        when (state) {
            is HubSettingViewModel.ViewState.ConnectedDevices -> {
                // For example, 0 BLE devices and 2 Zigbee devices give false. Both lists empty
                // gives true, and the placeholder shows.
                isNoDevices = state.bleDevices.isEmpty() && state.zigbeeDevices.isEmpty()
                bleDevices = state.bleDevices
                zigbeeDevices = state.zigbeeDevices
            }
            else -> {
                logger.info("handleSuccess: $state")
            }
        }
    }

    // Keyed on Unit, so the fetch runs once each time the screen enters the composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        viewModel.getHubConnectedDevices()
    }

    val viewModelResult = viewState
    // Keyed on the result object, so this effect runs again each time the view model emits a new
    // ViewModelResult.
    LaunchedEffect(viewModelResult) {
        when (val result = viewState) {
            is ViewModelResult.Processing -> {
                // Loading clears any shown error but keeps the previous lists visible underneath.
                isErrorShown = false
            }

            is ViewModelResult.Success -> {
                isErrorShown = false
                handleSuccess(result.value)
            }

            is ViewModelResult.Failure -> {
                // Only a failed connected-devices fetch opens the error screen. Any other failure
                // cause keeps it hidden and is only logged.
                when (result.cause) {
                    is HubSettingException.FetchConnectedDevicesFailedException -> {
                        isErrorShown = true
                    }

                    else -> {
                        isErrorShown = false
                        logger.error("Unknown error: $result")
                    }
                }
            }
        }
    }

    // The view model is reset when the composable is disposed, not on recomposition.
    DisposableEffect(Unit) {
        onDispose {
            viewModel.reset()
        }
    }

    // Back is ignored while the error screen is shown
    BackHandler {
        // While the error screen is up, system back is swallowed. The error screen's own back
        // button opens the quit dialog instead.
        when (isErrorShown) {
            true -> {}
            else -> onQuit.invoke()
        }
    }

    MainTheme {
        Surface(Modifier.fillMaxSize()) {
            Scaffold(
                topBar = { HubConnectedDeviceListTopBar(onQuit) },
                backgroundColor = MainTheme.colors.backgroundPrimary,
                contentColor = MainTheme.colors.contentPrimary
            ) {
                // The screen is read-only, so selectable is false, no header is shown and row
                // clicks do nothing. The connect button looks up its route with Map.getValue,
                // which throws NoSuchElementException if HUB_UNCONNECTED_DEVICE_LIST has no entry
                // in routesMap.
                Content(
                    modifier = Modifier.padding(it),
                    onConnectExisting = { navController.navigate(HubWifiSettingsActivity.routesMap.getValue(HubSettingsRoute.HUB_UNCONNECTED_DEVICE_LIST)) },
                    selectable = false,
                    showHeader = false,
                    isEmpty = isNoDevices || (!hasBleDevices && !hasZigbeeDevices),
                    bleDevices = bleDevices,
                    zigbeeDevices = zigbeeDevices,
                    onZigbeeDeviceClick = {},
                    onBleDeviceClick = {},
                )
            }
            // It is drawn after the Scaffold inside the same Surface, so when isVisible is true it
            // covers the list and top bar.
            ErrorScreen(
                title = stringResource(R.string.dialog_title_error),
                message = stringResource(R.string.hub_settings_network_error),
                showBack = true,
                isVisible = isErrorShown,
                showContent = true,
                showSecondary = false,
                showClose = false,
                showTertiary = false,
                primaryText = stringResource(R.string.try_again),
                onBackClick = {
                    scope.launch {
                        showQuitDialog = true
                    }
                },
                onPrimaryClick = {
                    scope.launch {
                        // The retry starts a new fetch and hides the error at once. If the fetch
                        // fails again, the next Failure result shows the error again.
                        viewModel.getHubConnectedDevices()
                        isErrorShown = false
                    }
                }
            )

            if (showQuitDialog) {
                val title = stringResource(id = R.string.hub_settings_quit_title)
                val message = stringResource(id = R.string.hub_settings_quit_message)
                val positiveLabel = stringResource(id = R.string.quit)
                val negativeLabel = stringResource(id = R.string.cancel)
                // These lambdas are remembered so the dialog gets the same callback instances
                // across recompositions. confirm is rebuilt only when onQuit changes, so it never
                // calls a stale callback.
                val dismiss = remember { { showQuitDialog = false } }
                val confirm: () -> Unit = remember(onQuit) { {
                    showQuitDialog = false
                    onQuit.invoke()
                } }
                // The left (cancel) button has no action passed here, so only a dismiss request
                // closes the dialog without quitting. The right button closes it and quits.
                PelneTroAlertDialog(
                    title = title,
                    text = message,
                    rightButtonText = positiveLabel,
                    leftButtonText = negativeLabel,
                    onDismissRequest = dismiss,
                    rightButtonAction = confirm
                )
            }

            // Positive banner
            PelneTroPositiveBanner(
                message = bannerMessage,
                visible = showBanner,
                backgroundColor = Color(bannerBackgroundColor),
                onDismiss = { viewModel.clearBannerMessage() }
            )
        }
    }
}

/**
 * Lays out a device list above a bottom button dock. When isEmpty is true, a placeholder takes the
 * list's place. Zigbee rows come first, then BLE rows, each followed by a divider.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Content(
    modifier: Modifier,
    onConnectExisting: () -> Unit = {},
    onBleDeviceClick: (String) -> Unit,
    onZigbeeDeviceClick: (String) -> Unit,
    bleDevices: List<ConnectedDevice>,
    zigbeeDevices: List<AAEDevice>,
    selectable: Boolean = false,
    showHeader: Boolean = false,
    isEmpty: Boolean = true,
) {
    ConstraintLayout(
        modifier = modifier
            .fillMaxSize()
    ) {
        val (listRef, buttonRef) = createRefs()
        val spacing16 = MainTheme.dimens.spacing16

        // The list stretches from the parent's top edge to the top of the button dock, so long
        // lists scroll instead of running under the button.
        val listModifier = Modifier.constrainAs(listRef) {
            top.linkTo(parent.top)
            bottom.linkTo(buttonRef.top)
            height = Dimension.fillToConstraints
        }

        // isEmpty alone decides between the placeholder and the list. Non-empty lists are not
        // drawn when it is true.
        if (isEmpty) {
            EmptyListContent(modifier = listModifier)
        } else {
            LazyColumn(modifier = listModifier) {

                // The sticky header only exists in selectable mode, and even then it stays empty
                // unless showHeader is true.
                if (selectable) {
                    stickyHeader {
                        if (showHeader) {
                            ListItemDivider()
                        }
                    }
                }

                // A Zigbee row reports its numeric id as a string, for example id 42 gives "42".
                items(zigbeeDevices) {
                    InteractiveListItem(
                        device = it,
                        onClick = { onZigbeeDeviceClick(it.id.toString()) })
                    ListItemDivider()
                }

                // A BLE row reports the wrapped device's name, not an id, so two BLE devices with
                // the same name give the same value.
                items(bleDevices) {
                    InteractiveListItem(
                        device = it,
                        onClick = { onBleDeviceClick(it.device.name) })
                    ListItemDivider()
                }
            }
        }

        PelneTroButtonDock(
            modifier = Modifier.constrainAs(buttonRef) {
                // Only the dock's bottom edge is constrained, with a spacing16 margin. Its top
                // edge is what bounds the list above it.
                bottom.linkTo(parent.bottom, margin = spacing16)
            }
        ) {
            PelneTroTertiaryButton(
                text = stringResource(id = R.string.hub_settings_connect_device),
                onClick = { onConnectExisting.invoke() })
        }
    }
}

/**
 * This top bar's back arrow runs onQuit directly. Unlike system back, it is not blocked while the
 * error screen shows.
 */
@Composable
internal fun HubConnectedDeviceListTopBar(
    onClickBackArrow: () -> Unit
) {
    PelneTroTopBar(title = stringResource(id = R.string.hub_settings_connected_devices),
        navIcon = Icons.ARROW_LEFT.resId,
        onNavClick = onClickBackArrow
    )
}

@Composable
@Preview
fun HubConnectedDeviceListScreenPreview() {
    // Only the banner colour is given, so the preview uses the default viewModel() and a fresh
    // NavController.
    HubConnectedDeviceListScreen(bannerBackgroundColor = Color.White.toArgb())
}

/** A full-width divider under each device row. */
@Composable
private fun ListItemDivider() {
    Divider(color = MainTheme.colors.contentDisabled)
}

/** One hub device row, titled with the device's name; a click runs onClick. */
@Composable
private fun InteractiveListItem(device: AAEDevice, onClick: () -> Unit) {
    PelneTroCompactItem(title = device.name, onClick = onClick)
}

/**
 * A BLE entry is drawn through its wrapped device, so BLE and Zigbee rows look the same.
 */
@Composable
private fun InteractiveListItem(device: ConnectedDevice, onClick: () -> Unit) {
    InteractiveListItem(device = device.device, onClick = onClick)
}
