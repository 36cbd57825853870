/*
 * Shows the window actuator device settings screen and keeps local Compose state in step with the
 * view model's view state. On entry it requests the hub, remote and actuator data once. Each new
 * view state is sent to a handler: processing turns loading on, success copies the devices into
 * the state holders and may show a reset banner, and a network failure opens a retry dialog that
 * requests the data again. The device list appears only after loading ends and only if the hub has
 * a non-empty id; otherwise an empty-state view is shown. When the screen leaves composition, the
 * view model is reset.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.foundation.layout.Arrangement
import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceSettingsViewModelFactory
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.settings.GetWindowDevicesError
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorActuator
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHub
import androidx.compose.foundation.lazy.LazyColumn
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorRemote
import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceSettingsViewModel
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelSmallText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Public size used for both the height and the width of the empty-state icon.
 */
val iconSize = 72.dp

private val logger: Logger = LoggerFactory.getLogger("WADevicesSettingsScreen")

@Composable
fun WADevicesSettingsScreen(
    systemId: String,
    color: Int,
    model: WADeviceSettingsViewModel =
        hiltViewModel<WADeviceSettingsViewModel, WADeviceSettingsViewModelFactory> { factory -> factory.create() },
    controller: NavController = rememberNavController(),
    onBack: () -> Unit = {}
) {
    // Starts as true, so only the top bar is drawn until the first result that turns loading off.
    val isLoading = remember { mutableStateOf(true) }
    val resetDeviceName = remember { mutableStateOf("") }
    val resetBannerVisible = remember { mutableStateOf(false) }
    val isErrorDialogVisible = remember { mutableStateOf(false) }
    // A placeholder hub with an empty hubId keeps hasHub false until a success supplies real hub
    // info. The neverEqualPolicy makes every assignment count as a change, even when the new hub
    // equals the old one.
    val hub = remember {
        mutableStateOf(
            WindowActuatorHub(
                "",
                "",
                "",
                UniversalDeviceLocation("", ""), "", null
            ),
            policy = neverEqualPolicy()
        )
    }
    val remotes = remember { mutableStateOf(emptyList<WindowActuatorRemote>()) }
    val actuators = remember { mutableStateOf(emptyList<WindowActuatorActuator>()) }
    // The derived value recomputes only when hub changes, and an empty hubId means there is no
    // hub.
    val hasHub = remember { derivedStateOf { hub.value.hubId != "" } }
    val viewResult = model.viewState.collectAsState()
    val scope = rememberCoroutineScope()
    // Keyed on Unit, so the fetch runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(key1 = Unit, block = {
        model.getWindowActuatorInfo()
    })
    // The effect restarts whenever the collected view state changes by equals. Restarting cancels
    // the previous run, which is why the delayed banner work is launched in a separate scope.
    LaunchedEffect(key1 = viewResult.value, block = {
        when (val result = viewResult.value) {
            is ViewModelResult.Processing -> handleProcessing(isLoading, result)
            is ViewModelResult.Success -> handleSuccess(
                scope, isLoading, hub, remotes, actuators, model, resetDeviceName, resetBannerVisible, result
            )

            is ViewModelResult.Failure -> {
                // The error is logged for every failure, before handleFailure decides whether the
                // dialog opens.
                logger.error("view model fail ${result.error}")
                handleFailure(isLoading, isErrorDialogVisible, result)
            }

            else -> Unit
        }
    })
    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.fillMaxSize()) {
                DevicesSettingsTopBar(onBack = onBack)
                // While loading, neither the list nor the empty view is drawn.
                if (!isLoading.value) {
                    if (hasHub.value) {
                        // The state holders themselves are passed in, not snapshots of their
                        // values.
                        LazyColumn(
                            content = DeviceListContent(hasHub, hub, controller, remotes, actuators)
                        )
                    } else {
                        NoDevicesView(modifier = Modifier.fillMaxSize())
                    }
                }
            }
        }
        // Drawn after the Column inside MainTheme. onDismiss stores whatever visibility the banner
        // reports back.
        PelneTroPositiveBanner(
            message = stringResource(id = R.string.wa_reset_success, resetDeviceName.value),
            visible = resetBannerVisible.value,
            backgroundColor = Color(color),
            hasLeadingIcon = true,
            onDismiss = { resetBannerVisible.value = it },
        )
        // The primary click and the close click do the same thing: hide the dialog, show loading
        // and fetch again. The close button itself is hidden by showClose = false.
        ErrorScreen(
            title = stringResource(id = R.string.dialog_title_error),
            message = stringResource(R.string.network_error_dialog_content),
            isVisible = isErrorDialogVisible.value,
            showPrimary = true,
            showSecondary = false,
            showClose = false,
            primaryText = stringResource(R.string.try_again),
            onPrimaryClick = {
                isErrorDialogVisible.value = false
                isLoading.value = true
                model.getWindowActuatorInfo()
            },
            onSecondaryClick = {},
            onCloseClick = {
                isErrorDialogVisible.value = false
                isLoading.value = true
                model.getWindowActuatorInfo()
            },
        showBack = false,
        showTertiary = false
)
    }

    // clear
    DisposableEffect(Unit) {
        // Resets the view model when this screen leaves composition.
        onDispose {
            model.reset()
        }
    }
}

@Preview
@Composable
fun WADevicesSettingsScreenPreview() {
    // Uses an empty systemId and a color of 0.
    WADevicesSettingsScreen("", 0)
}

@Composable
fun NoDevicesView(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier, verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        PelneTroIcon(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .height(iconSize)
                .width(iconSize),
            icon = Icons.DEVICE_WA_GROUP
        )
        PelneTroLabelSmallText(
            modifier = Modifier.padding(top = MainTheme.dimens.spacing24),
            text = stringResource(R.string.wa_no_sub_devices),
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun DevicesSettingsTopBar(onBack: () -> Unit) {
    PelneTroTopBar(
        title = stringResource(id = R.string.wa_devices_settings_screen_title),
        navIcon = Icons.ARROW_LEFT.resId,
        onNavClick = onBack
    )
}

// NOTE: Private functions
private fun handleProcessing(
    isLoading: MutableState<Boolean>,
    processing: ViewModelResult.Processing<WADeviceSettingsViewModel.ViewState>
) {
    // Only the "get_wa_devices" tag turns loading on. Any other tag is only logged, and loading
    // keeps its value.
    when (processing.tag) {
        "get_wa_devices" -> isLoading.value = true
        else -> logger.debug("tags that do not need to be processed in handleProcessing")
    }
}

private fun handleSuccess(
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    hub: MutableState<WindowActuatorHub>,
    remotes: MutableState<List<WindowActuatorRemote>>,
    actuators: MutableState<List<WindowActuatorActuator>>,
    model: WADeviceSettingsViewModel,
    resetDeviceName: MutableState<String>,
    resetBannerVisible: MutableState<Boolean>,
    success: ViewModelResult.Success<WADeviceSettingsViewModel.ViewState>
) {
    when (val value = success.value) {
        is WADeviceSettingsViewModel.ViewState.WindowActuatorDevices -> {
            isLoading.value = false
            // The hub is replaced only when hubInfo is non-null. A null keeps the previous hub,
            // which at first is the empty placeholder, so hasHub stays false.
            value.hubInfo?.run {
                hub.value = this
            }
            remotes.value = value.remotesList
            actuators.value = value.devicesList
            // The banner needs both the flag and a reset device name that is not null or blank.
            if (value.shouldShowResetBanner && !value.resetDeviceName.isNullOrBlank()) {
                // This runs in the composition-bound scope, not the effect's scope. A new view
                // state that restarts the LaunchedEffect therefore does not cancel the 300 ms
                // wait. The name is set before the banner becomes visible, so the message is
                // already filled when it appears.
                scope.launch {
                    delay(300)
                    resetDeviceName.value = value.resetDeviceName
                    resetBannerVisible.value = true
                    // Called only after the banner state has been set.
                    model.resetSuccessBanner()
                }
            }
        }

        else -> logger.debug("Types that do not need to be processed")
    }
}

private fun handleFailure(
    isLoading: MutableState<Boolean>,
    isErrorDialogVisible: MutableState<Boolean>,
    failure: ViewModelResult.Failure
) {
    // Loading ends on every failure, so the screen stops waiting whatever the cause.
    isLoading.value = false
    // Only a NetworkError opens the retry dialog. Any other cause is only logged, so the screen
    // shows the previous device data or the empty view.
    when (failure.cause) {
        is GetWindowDevicesError.NetworkError -> isErrorDialogVisible.value = true
        else -> logger.warn("viewState failure with no tag in WADevicesSettingsScreen")
    }
}
