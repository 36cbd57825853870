/*
 * Shows the details of one device connected to the hub: its image, its name, a signal-strength
 * label and a button to disconnect it. When the screen opens with a device id, it asks the view
 * model for the device's details and signal. Each result the view model publishes is copied into
 * three remembered local states, and the layout reads only those. When the screen leaves the
 * composition, the view model's detail jobs are cancelled and the view model is reset. The top-bar
 * arrow pops the back stack, and the disconnect button navigates to a route that carries the
 * device id.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.multiprotocolgateway.wifi.viewmodel.HubSettingViewModel
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import org.slf4j.LoggerFactory

/**
 * Logs failures, processing results and view states this screen does not handle.
 */
private val LOGGER = LoggerFactory.getLogger("HubConnectedDeviceDetailScreen")

/**
 * Hub connected device detail Screen
 *
 * @param model [HubSettingViewModel]
 * @param controller [NavController]
 * @param deviceId [String] device id
 */
@Composable
fun HubConnectedDeviceDetailScreen(
    model: HubSettingViewModel = viewModel(),
    controller: NavController = rememberNavController(),
    deviceId: String
) {
    val viewState = model.viewState.collectAsState()
    // The view model publishes only one result at a time, so the detail and signal values are kept
    // here. That way a later signal result does not erase a name that arrived earlier. The name
    // stays empty until a ConnectedBleDeviceDetail result arrives.
    val deviceName = remember { mutableStateOf("") }
    val deviceImageUrl = remember { mutableStateOf("") }
    // Shows the unknown label until a ConnectedBleDeviceSignal result is mapped to poor, okay or
    // good.
    val signalResId = remember { mutableStateOf(R.string.universal_unknown) }

    // Keyed on deviceId, so both requests run once for each id and run again only if the id
    // changes. Their results come back through viewState, not from these calls.
    LaunchedEffect(key1 = deviceId, block = {
        model.getConnectedDeviceDetail(deviceId)
        model.getDeviceSignal(deviceId)
    })

    // Keyed on the current result, so this block runs again whenever a new, unequal result is
    // published. Only Success changes the displayed fields; Failure and Processing are just logged
    // and leave the fields as they were.
    LaunchedEffect(key1 = viewState.readViewResult(), block = {
        when (val result = viewState.readViewResult()) {
            is ViewModelResult.Success -> handleViewState(deviceName, deviceImageUrl, signalResId, result.value)
            is ViewModelResult.Failure -> LOGGER.error("Failure: $result")
            is ViewModelResult.Processing -> LOGGER.info("Processing: $result")
        }
    })

    // With a Unit key the effect is never restarted, so onDispose runs once, when the screen
    // leaves the composition.
    DisposableEffect(Unit) {
        onDispose {
            model.cancelGetDeviceDetailJobs()
            model.reset()
        }
    }

    // Enabled is passed as false, so this handler does not intercept system back; only the top-bar
    // arrow calls popBackStack here.
    BackHandler(false) { controller.popBackStack() }

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Scaffold(topBar = { SettingTopBar(onBack = { controller.popBackStack() }) }) { paddingValues ->
                Content(
                    modifier = Modifier.padding(paddingValues),
                    deviceImageUrl = deviceImageUrl.getDeviceImageUrl(),
                    deviceName = deviceName.getDeviceName(),
                    signalResId = signalResId.getSignalResId()
                ) {
                    // The id goes into the route path; for example, the id abc gives
                    // "HUB_DISCONNECT_DEVICE/abc".
                    controller.navigate("HUB_DISCONNECT_DEVICE/${deviceId}")
                }
            }
        }
    }
}

@Preview
@Composable
fun HubConnectedDeviceDetailScreenPreview() {
    // Uses an empty device id and the default viewModel() and rememberNavController() arguments.
    HubConnectedDeviceDetailScreen(deviceId = "")
}

/**
 * Hub connected device detail content
 *
 * @param modifier [Modifier]
 * @param deviceImageUrl [String] device image url
 * @param deviceName [String] device name
 * @param signalResId [Int] string resource describing the signal strength
 * @param onDisconnect called when the disconnect button is clicked
 */
@Composable
fun Content(
    modifier: Modifier = Modifier,
    deviceImageUrl: String,
    deviceName: String,
    signalResId: Int,
    onDisconnect: () -> Unit = {}
) {
    // The details column is pinned to the top and both sides, and the button dock is pinned to the
    // bottom, so the button stays at the bottom whatever the content height.
    ConstraintLayout(modifier.fillMaxSize()) {
        val (column, button) = createRefs()
        val spacing16 = MainTheme.dimens.spacing16

        Column(
            modifier = Modifier.constrainAs(column) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
                end.linkTo(parent.end)
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ProductImage(imageUrl = deviceImageUrl)

            PelneTroCompactItem(
                title = stringResource(id = R.string.hub_settings_device_name),
                subtitle = deviceName
            )

            PelneTroCompactItem(
                title = stringResource(id = R.string.hub_settings_bluetooth_signal),
                subtitle = stringResource(id = signalResId)
            )
        }

        PelneTroButtonDock(modifier = Modifier.constrainAs(button) {
            // The spacing16 margin keeps the dock that distance above the bottom edge.
            bottom.linkTo(parent.bottom, margin = spacing16)
        }) {
            PelneTroPrimaryButton(
                text = stringResource(id = R.string.hub_settings_disconnect_from_wifi),
                onClick = onDisconnect
            )
        }
    }
}

/**
 * Copies a successful view state into the matching local states; setting a state makes the
 * composables that read it recompose.
 */
private fun handleViewState(
    deviceName: MutableState<String>,
    deviceImageUrl: MutableState<String>,
    signalResId: MutableState<Int>,
    viewState: HubSettingViewModel.ViewState
) {
    when (viewState) {
        is HubSettingViewModel.ViewState.ConnectedBleDeviceDetail -> {
            deviceName.setDeviceName(viewState.deviceName)
            deviceImageUrl.setDeviceImageUrl(viewState.deviceImageUrl)
        }

        is HubSettingViewModel.ViewState.ConnectedBleDeviceSignal -> {
            signalResId.setSignalResId(
                when (viewState.signal) {
                    BrabeFenUtils.RssiResult.POOR -> {
                        R.string.poor
                    }

                    BrabeFenUtils.RssiResult.OKAY -> {
                        R.string.okay
                    }

                    BrabeFenUtils.RssiResult.GOOD -> {
                        R.string.good
                    }
                }
            )
        }

        else -> {
            // Any other view state of the shared view model leaves the fields unchanged.
            LOGGER.info("Unknown view state: $viewState")
        }
    }
}

/**
 * Reading value inside the composable subscribes it to changes in viewState.
 */
private fun State<ViewModelResult<HubSettingViewModel.ViewState>>.readViewResult() = this.value

private fun MutableState<String>.getDeviceImageUrl() = this.value

private fun MutableState<String>.setDeviceName(value: String) {
    this.value = value
}

private fun MutableState<String>.getDeviceName() = this.value

private fun MutableState<String>.setDeviceImageUrl(value: String) {
    this.value = value
}

private fun MutableState<Int>.getSignalResId() = this.value

private fun MutableState<Int>.setSignalResId(value: Int) {
    this.value = value
}

/**
 * Setting top bar
 *
 * @param onBack called when the back icon is clicked
 */
@Composable
private fun SettingTopBar(onBack: () -> Unit) {
    // Shows the connected-devices title with a left-arrow icon that runs onBack.
    PelneTroTopBar(
        title = stringResource(id = R.string.hub_settings_connected_devices),
        navIcon = Icons.ARROW_LEFT.resId,
        onNavClick = onBack
    )
}
