/*
 * Shows a Compose screen while the hub connects to the new device given by deviceId, and reacts to
 * the view model's state as it changes. On entry it asks the view model for the device image and
 * then starts the connection. It watches the collected view state: a NewDeviceDetail result stores
 * the image URL in local state, ConnectBleDeviceSuccess navigates to the success route carrying
 * that URL, and a BleDeviceConnectFailed failure pops back after a short delay. The view model is
 * reset when the screen leaves composition, and the stateless layout draws the top bar, image,
 * text and spinner.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import android.net.Uri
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.multiprotocolgateway.wifi.model.HubSettingException
import com.brabefen.luna.multiprotocolgateway.wifi.viewmodel.HubSettingViewModel
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer24
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.delay
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("HubConnectingNewDeviceScreen")

@Composable
fun HubConnectingNewDeviceScreen(
    model: HubSettingViewModel = viewModel(),
    controller: NavController = rememberNavController(),
    deviceId: String
) {
    val state = model.viewState.collectAsState()
    // Starts empty until a NewDeviceDetail state sets it; the success navigation reads whatever
    // value it holds at that moment.
    val deviceImage = remember { mutableStateOf("") }

    // Keyed on deviceId, so the image request and the connect call run once per device id rather
    // than on every recomposition.
    LaunchedEffect(deviceId) {
        model.getNewDeviceImage(deviceId)
        model.connectNewDevice(deviceId)
    }

    // Keyed on the current result value, so the effect restarts whenever the state holds a
    // different value; an equal value emitted again does not rerun it.
    LaunchedEffect(state.unwrapViewModelResult()) {
        when (val viewEvent = state.unwrapViewModelResult()) {
            is ViewModelResult.Success -> {
                handleViewState(controller, deviceImage, viewEvent.value)
            }
            is ViewModelResult.Failure -> {
                val error = viewEvent.cause
                if (error is HubSettingException.BleDeviceConnectFailed) {
                    // The delay runs inside the effect's coroutine, so a new state arriving within
                    // these 200 ms cancels the effect and the pop does not happen.
                    delay(200L)
                    controller.popBackStack()
                }
            }
            else -> {
            }
        }
    }
    // Keyed on Unit, so reset runs once, when the screen leaves composition, and not on
    // recomposition.
    DisposableEffect(Unit, effect = { onDispose { model.reset() } })
    // Back presses are swallowed while connecting; they are only logged.
    BackHandler {
        logger.debug("back handler at HubConnectingNewDeviceScreen")
    }
    MainTheme {
        Surface(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // Reading the MutableState during composition subscribes to it, so the image set by
            // handleViewState triggers a recomposition with the new URL.
            StatelessScreen(imageUrl = deviceImage.getDeviceImage())
        }
    }
}

@Composable
@Preview
fun HubConnectingNewDeviceScreenPreview() {
    // Renders the layout without a view model or navigation, using an empty image URL.
    StatelessScreen(imageUrl = "")
}

@Composable
fun StatelessScreen(modifier: Modifier = Modifier, imageUrl: String) {
    Scaffold(
        topBar = {
            SettingTopBar()
        }
    ) { innerPadding ->
        Content(modifier = modifier.padding(innerPadding), imageUrl = imageUrl)
    }
}

@Composable
fun SettingTopBar() {
    PelneTroTopBar(title = stringResource(id = R.string.hub_settings_connect_new_device))
}

@Composable
private fun Content(modifier: Modifier = Modifier, imageUrl: String) {
    ConstraintLayout(
        modifier = modifier.fillMaxSize()
    ) {
        // The label column is anchored to the top, and the spinner is pinned to the bottom and
        // centred horizontally.
        val (label, connecting) = createRefs()
        Column(
            modifier = Modifier.constrainAs(label) {
                top.linkTo(parent.top)
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ProductImage(imageUrl = imageUrl)
            PelneTroVerticalSpacer24()
            PelneTroParagraphMediumText(
                text = stringResource(id = R.string.hub_settings_connecting_new_device_content),
                modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                textAlign = TextAlign.Start
            )
        }

        PelneTroProgressSpinner(
            text = stringResource(id = R.string.hub_settings_connecting_new_device),
            modifier = Modifier
                .constrainAs(connecting) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }
                .padding(MainTheme.dimens.spacing16)
        )
    }
}

/**
 * Reading value inside composition or an effect key makes the caller observe changes to the
 * collected state.
 */
private fun State<ViewModelResult<HubSettingViewModel.ViewState>>.unwrapViewModelResult(): ViewModelResult<HubSettingViewModel.ViewState> {
    return this.value
}

private fun MutableState<String>.getDeviceImage(): String {
    return this.value
}

private fun MutableState<String>.setDeviceImage(deviceImageUrl: String) {
    this.value = deviceImageUrl
}

private fun handleViewState(
    controller: NavController,
    deviceImage: MutableState<String>,
    viewState: HubSettingViewModel.ViewState
) {
    // States other than these two are ignored here.
    when (viewState) {
        is HubSettingViewModel.ViewState.ConnectBleDeviceSuccess -> {
            // Uri.encode percent-encodes the URL, so characters such as '/', '?' or '&' inside it
            // cannot break the route's query parameter.
            controller.navigate("HUB_CONNECTING_SUCCESS?deviceImage=${Uri.encode(deviceImage.getDeviceImage())}")
        }
        is HubSettingViewModel.ViewState.NewDeviceDetail -> {
            deviceImage.setDeviceImage(viewState.deviceImageUrl)
        }
        else -> {
        }
    }
}
