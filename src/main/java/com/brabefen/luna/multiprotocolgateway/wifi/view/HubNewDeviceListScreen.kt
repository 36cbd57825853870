/*
 * Shows the hub's devices that are not yet connected, lets the user pick one and continue to a
 * connecting route. On first composition it asks the view model for the list. Each new view state
 * is copied into local state: devices, the selection and a failure type. A failure shows an error
 * screen with a try-again action and a quit dialog, and a banner shows whether the BLE connection
 * failed. When the screen leaves composition, the banner is hidden and the current selection is
 * saved.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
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
import com.brabefen.luna.multiprotocolgateway.wifi.model.FailedType
import com.brabefen.luna.multiprotocolgateway.wifi.model.HubSettingException
import com.brabefen.luna.multiprotocolgateway.wifi.viewmodel.HubSettingViewModel
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Used only to log the Processing state and failure causes that no branch handles.
 */
private val logger: Logger = LoggerFactory.getLogger("HubNewDeviceListScreen")

/**
 * Display device list that have not been connected.
 */
@Composable
fun HubNewDeviceListScreen(
    model: HubSettingViewModel = viewModel(),
    controller: NavController = rememberNavController(),
    modelColorArgb: Int,
    onBack: () -> Unit = {},
) {
    val viewState by model.viewState.collectAsState()
    // Filled only from a successful UnconnectedDeviceList state, so it stays empty until the first
    // success arrives.
    var devices by remember { mutableStateOf(emptyList<AAEDevice>()) }
    // Saveable, so the selected id survives configuration changes. It starts as null until a view
    // state or a tap sets it.
    var selectedDevice by rememberSaveable { mutableStateOf<String?>(null) }
    val connectBleDeviceFailed by model.isConnectBleDeviceFailed.collectAsState()
    // Starts true, so the empty-list content shows while the first request is processing and after
    // a failure, until a successful list arrives.
    var isDeviceListEmpty by remember { mutableStateOf(true) }
    // Null means no failure. It is set from the Failure cause and cleared by a successful list or
    // by try again.
    var failedType by remember { mutableStateOf<FailedType?>(null) }
    // Derived, so the error screen's visibility and the back-press block follow failedType without
    // being set separately.
    val enableTryAgain by remember { derivedStateOf { failedType != null } }
    var showQuitDialog by remember { mutableStateOf(false) }

    val scope = rememberCoroutineScope()

    // The Unit key makes this request run once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        model.getUnconnectedDeviceList()
    }

    DisposableEffect(Unit) {
        onDispose {
            // Hides the failure banner and saves whichever device is selected when the screen
            // leaves composition. The delegated state is read at dispose time, so this is the
            // latest selection, not the one at first composition, and it may be null.
            model.hideFailedBanner()
            model.saveSelectedDevice(selectedDevice)
        }
    }

    // Only the UnconnectedDeviceList state changes anything; other ViewState kinds are ignored. A
    // success replaces the user's current pick with the state's selectedDevice, which may be null.
    fun handleViewState(state: HubSettingViewModel.ViewState) {
        if (state is HubSettingViewModel.ViewState.UnconnectedDeviceList) {
            failedType = null
            devices = state.devices
            isDeviceListEmpty = devices.isEmpty()
            selectedDevice = state.selectedDevice
        }
    }

    val viewModelResult = viewState
    // Keyed on the result, so the effect restarts each time viewState emits a result that is not
    // equal to the previous one.
    LaunchedEffect(viewModelResult) {
        // A failure whose cause is neither NetworkError nor OtherError is only logged. failedType
        // stays unchanged, so no error screen appears for it.
        when (val currentResult = viewState) {
            is ViewModelResult.Processing -> logger.debug("Processing")
            is ViewModelResult.Success -> handleViewState(currentResult.value)
            is ViewModelResult.Failure -> when (currentResult.cause) {
                is HubSettingException.NetworkError -> failedType = FailedType.NetworkError
                is HubSettingException.OtherError -> failedType = FailedType.OtherError
                else -> logger.error("Unknown error: $currentResult")
            }
            else -> Unit
        }
    }

    // Always consumes the system back press. While the error screen is visible, back does nothing,
    // so the user has to close or try again.
    BackHandler {
        if (!enableTryAgain) {
            controller.popBackStack()
        }
    }

    MainTheme {
        Surface(
            Modifier.fillMaxSize(),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize(),
            ) {
                // The top bar arrow pops the back stack even while the error screen is showing.
                SettingTopBar { controller.popBackStack() }
                if (isDeviceListEmpty) {
                    EmptyListContent(Modifier.fillMaxSize())
                } else {
                    // Continue builds the route from selectedDevice; the dock that triggers it is
                    // only shown when that id is non-empty.
                    Content(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(MainTheme.dimens.spacing20),
                        devices = devices,
                        selectedDevice = selectedDevice,
                        onItemSelected = {
                            selectedDevice = it
                        },
                        onContinueClicked = {
                            controller.navigate("HUB_CONNECTING/$selectedDevice")
                        },
                    )
                }
            }
        }
    }

    // Drawn over the content whenever failedType is set. Both failure types show the same
    // network-error message. Close opens the quit dialog instead of leaving.
    ErrorScreen(
        title = stringResource(R.string.dialog_title_error),
        message = stringResource(R.string.hub_settings_network_error),
        isVisible = enableTryAgain,
        showContent = true,
        showBack = false,
        showClose = true,
        showTertiary = false,
        primaryText = stringResource(R.string.try_again),
        onCloseClick = { scope.launch { showQuitDialog = true } },
        onPrimaryClick = {
            scope.launch {
                // Hides the error screen, closes the quit dialog and requests the list again.
                failedType = null
                showQuitDialog = false
                // The new request takes viewState through a new result, which the effect above
                // maps to a list or back to a failure.
                model.getUnconnectedDeviceList()
            }
        },
    )
    // Rendered only while showQuitDialog is true; Cancel just closes it.
    if (showQuitDialog) {
        PelneTroAlertDialog(
            title = stringResource(id = R.string.hub_settings_quit_title),
            text = stringResource(id = R.string.hub_settings_quit_message),
            rightButtonText = stringResource(R.string.quit),
            leftButtonText = stringResource(R.string.cancel),
            leftButtonAction = { showQuitDialog = false },
            rightButtonAction = {
                showQuitDialog = false
                when (failedType) {
                    // A network failure leaves through the onBack callback. OtherError or no
                    // failure pops the nav controller instead. failedType is not cleared here.
                    FailedType.NetworkError -> onBack()
                    else -> controller.popBackStack()
                }
            },
        )
    }
    // Visibility follows the view model's BLE connect failure flow. Dismissing it, or disposing
    // the screen, asks the view model to hide it. Its colour comes from modelColorArgb.
    PelneTroNegativeBanner(
        message = stringResource(R.string.hub_settings_connecting_failure),
        visible = connectBleDeviceFailed,
        backgroundColor = Color(modelColorArgb),
        onDismiss = { model.hideFailedBanner() },
    )
}

/**
 * Title bar with a left arrow that calls onBack.
 */
@Composable
private fun SettingTopBar(onBack: () -> Unit) {
    PelneTroTopBar(
        title = stringResource(id = R.string.hub_settings_connect_new_device),
        navIcon = Icons.ARROW_LEFT.resId,
        onNavClick = onBack,
    )
}

/**
 * Lays out the selectable device list above an optional continue dock, with the list sized by
 * constraints to the space left over.
 */
@Composable
fun Content(
    modifier: Modifier,
    devices: List<AAEDevice>,
    selectedDevice: String?,
    onItemSelected: (model: String) -> Unit,
    onContinueClicked: () -> Unit,
) {
    ConstraintLayout(
        modifier = modifier.fillMaxSize(),
    ) {
        val (list, button) = createRefs()
        val spacing20 = MainTheme.dimens.spacing20
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(list) {
                    top.linkTo(parent.top)
                    // The list's bottom is linked to the dock's top with a spacing20 gap, and
                    // fillToConstraints makes its height fill that span.
                    bottom.linkTo(button.top, margin = spacing20)
                    height = Dimension.fillToConstraints
                },
        ) {
            // Rows are keyed by device id, and LazyColumn requires keys to be unique within the
            // list.
            items(
                items = devices,
                key = { it.getID() },
            ) {
                // A row shows as selected when its id equals the selected one.
                PelneTroRadioItem(title = it.name, checked = selectedDevice == it.getID(), onClick = { selected ->
                    if (selected) {
                        // Only selection events report an id; a deselect is ignored, so once a row
                        // is chosen some row stays checked.
                        onItemSelected(it.getID())
                    }
                })
            }
        }

        // The continue dock only appears once a non-empty model is selected. Tapping it passes
        // that device id to the connecting route.
        if (!selectedDevice.isNullOrEmpty()) {
            PelneTroButtonDock(
                modifier = Modifier
                    .constrainAs(button) {
                        bottom.linkTo(parent.bottom)
                    },
            ) {
                ContinueButtonContent(
                    onClick = onContinueClicked,
                )
            }
        }
    }
}

/**
 * Centred warning icon with a message, shown in place of the list when no unconnected devices were
 * returned.
 */
@Composable
fun EmptyListContent(modifier: Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        PelneTroIcon(Modifier.size(MainTheme.dimens.spacing64), Icons.EXCLAMATION_CIRCLE)
        PelneTroParagraphMediumText(
            modifier = Modifier
                .padding(horizontal = MainTheme.dimens.spacing16)
                .padding(top = MainTheme.dimens.spacing16),
            text = stringResource(id = R.string.hub_settings_new_devices_empty),
        )
    }
}

@Preview
@Composable
fun HubNewDeviceListScreenPreview() {
    // Uses the default view model and a fresh NavController, with white as the banner colour.
    HubNewDeviceListScreen(modelColorArgb = Color.White.toArgb())
}
