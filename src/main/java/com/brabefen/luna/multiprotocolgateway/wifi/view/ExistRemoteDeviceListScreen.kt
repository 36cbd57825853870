/*
 * Shows a Compose screen that loads the user's existing bridges and hubs through
 * LockConnectToRemoteDeviceViewModel and picks one to connect to. The list is requested once on
 * first composition. Each new uiState is then copied into local state holders: a processing flag,
 * a failure banner and its message, an error flag and the device lists. With no exception, the
 * screen selects the first online bridge, or else the first online hub, and reports that choice to
 * the view model. An error screen, a quit dialog and a negative banner are drawn after the main
 * surface, and dismissing the banner resets the view model's connection failure.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.activity.compose.BackHandler
import androidx.annotation.ColorInt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.multiprotocolgateway.wifi.model.LockConnectToRemoteDeviceException
import com.brabefen.luna.multiprotocolgateway.wifi.viewmodel.LockConnectToRemoteDeviceViewModel
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.windowactuators.model.BannerState
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHub
import com.brabefen.luna.multiprotocolgateway.wifi.viewmodel.LockConnectToRemoteDeviceViewModelFactory
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

/**
 * Used for debug and error traces of uiState changes, lookup failures and back presses.
 */
private val logger = LoggerFactory.getLogger("ExistRemoteDeviceListScreen")

/**
 * Centers an exclamation icon above the empty-list message. The caller's modifier sets the
 * column's size and placement, while the icon and text use fixed theme spacing.
 */
@Composable
fun EmptyRemoteDeviceList(modifier: Modifier) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        PelneTroIcon(
            modifier = Modifier.size(MainTheme.dimens.spacing64),
            icon = Icons.EXCLAMATION_CIRCLE
        )

        // The two padding calls stack, so the text gets spacing16 on the left, right and top, and
        // none at the bottom.
        PelneTroParagraphMediumText(
            modifier = Modifier
                .padding(horizontal = MainTheme.dimens.spacing16)
                .padding(top = MainTheme.dimens.spacing16),
            text = stringResource(id = R.string.hub_settings_new_devices_empty)
        )
    }
}

/**
 * 实现展示已经存在的hub，bridge的列表
 */
@Composable
fun ExistRemoteDeviceListScreen(
    model: LockConnectToRemoteDeviceViewModel =
        hiltViewModel<LockConnectToRemoteDeviceViewModel, LockConnectToRemoteDeviceViewModelFactory> { factory ->
            factory.create("")
        },
    controller: NavController = rememberNavController(),
    @ColorInt color: Int,
    onBack: () -> Unit = {},
    onFinish: () -> Unit = {}
) {
    // Each new uiState value restarts the effect keyed on uiState below, which copies it into the
    // local holders.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // The lists are only replaced when uiState has no exception, so a failed reload keeps the last
    // good lists on screen.
    val hubs = remember {
        mutableStateOf(emptyList<WindowActuatorHub>())
    }
    val bridges = remember {
        mutableStateOf(emptyList<Bridge>())
    }
    var isError = remember { mutableStateOf(false) }
    // Saveable, unlike the other holders, so the chosen device id survives configuration changes
    // while the rest start over from their defaults.
    val currentSelectedRemoteDevice = rememberSaveable {
        mutableStateOf("")
    }
    var bannerState = remember { mutableStateOf(BannerState.NO_BANNER) }
    // The default matches the fallback branch of the message mapping below.
    var errorMessageRes = remember { mutableStateOf(R.string.hub_settings_connecting_failure) }
    // Starts true, so the screen reads as busy until the effect copies uiState.isProcessing in.
    var isProcessing = remember { mutableStateOf(true) }
    var showQuitDialog = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    // Keyed on Unit, so the initial load runs once when the screen enters composition, not on
    // every recomposition; later reloads come only from the error screen's buttons.
    LaunchedEffect(Unit) {
        model.getExistRemoteDeviceList()
    }
    LaunchedEffect(uiState) {
        logger.debug("get the uiState is $uiState")
        if (uiState.isProcessing) {
            logger.debug("uiState ${uiState.connectBleDeviceState} is Processing")
        }
        isProcessing.value = uiState.isProcessing
        // DEFAULT and SUCCESS hide the banner, and the three failure states show it. For example,
        // BRIDGE_MAX_CONNECTIONS shows the banner with the bridge_max_connections text.
        bannerState.value = when (uiState.connectBleDeviceState) {
            LockConnectToRemoteDeviceViewModel.ConnectBleDeviceState.DEFAULT -> BannerState.NO_BANNER
            LockConnectToRemoteDeviceViewModel.ConnectBleDeviceState.SUCCESS -> BannerState.NO_BANNER
            LockConnectToRemoteDeviceViewModel.ConnectBleDeviceState.HUB_FAIL -> BannerState.BANNER_FAILURE
            LockConnectToRemoteDeviceViewModel.ConnectBleDeviceState.BRIDGE_FAIL -> BannerState.BANNER_FAILURE
            LockConnectToRemoteDeviceViewModel.ConnectBleDeviceState.BRIDGE_MAX_CONNECTIONS -> BannerState.BANNER_FAILURE
        }
        // The message is set even when the banner is hidden; DEFAULT and SUCCESS fall to the hub
        // message, which is not visible then.
        errorMessageRes.value = when (uiState.connectBleDeviceState) {
            LockConnectToRemoteDeviceViewModel.ConnectBleDeviceState.HUB_FAIL -> R.string.hub_settings_connecting_failure
            LockConnectToRemoteDeviceViewModel.ConnectBleDeviceState.BRIDGE_FAIL -> R.string.bridge_settings_connecting_failure
            LockConnectToRemoteDeviceViewModel.ConnectBleDeviceState.BRIDGE_MAX_CONNECTIONS -> R.string.bridge_max_connections
            else -> R.string.hub_settings_connecting_failure
        }
        // A not-found lock or house leaves the screen through onBack without touching isError.
        // Network and other errors raise the error screen. Any other exception type changes
        // neither isError nor the lists.
        if (uiState.exception != null) {
            if (uiState.exception is LockConnectToRemoteDeviceException.NotFoundLockException
                || uiState.exception is LockConnectToRemoteDeviceException.NotFoundHouseException
            ) {
                logger.error("not found hub or house,error:${uiState.exception}")
                onBack()
            } else if (uiState.exception is LockConnectToRemoteDeviceException.NetworkError
                || uiState.exception is LockConnectToRemoteDeviceException.OtherError
            ) {
                isError.value = true
            }
        } else {
            isError.value = false
            hubs.value = uiState.hubs
            bridges.value = uiState.bridges
            // An online bridge is preferred over an online hub
            val onlineBridge = bridges.value.find { it.isOnline() }
            val onlineHub = hubs.value.find { it.isOnline() }
            if (onlineBridge != null) {
                currentSelectedRemoteDevice.value = onlineBridge.getID()
                model.setSelectRemoteDeviceIdAndType(
                    currentSelectedRemoteDevice.value,
                    onlineBridge.getSerial()
                )
            } else if (onlineHub != null) {
                currentSelectedRemoteDevice.value = onlineHub.systemId
                model.setSelectRemoteDeviceIdAndType(
                    currentSelectedRemoteDevice.value,
                    onlineHub.getSerial()
                )
            }
        }
    }

    // Always enabled, so every back press is consumed here. While the error screen is up it does
    // nothing; otherwise it calls onFinish.
    BackHandler {
        logger.debug("click BackHandler isError: ${isError.value}")
        if (!isError.value) {
            onFinish()
        }
    }
    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            // Passes the state holders rather than their values, so ScaffoldContent works with the
            // same objects the effect above updates.
            ScaffoldContent(onFinish, isProcessing, isProcessing, bridges, hubs, currentSelectedRemoteDevice, model, controller, bannerState)()
        }
    }


    // Visible only while isError is true. Both buttons retry the load, and a following uiState
    // without an exception clears isError, which hides this screen.
    ErrorScreen(
        title = stringResource(R.string.dialog_title_error),
        message = stringResource(R.string.hub_settings_network_error),
        secondaryText = stringResource(R.string.try_again),
        onPrimaryClick = {
            coroutineScope.launch {
                model.getExistRemoteDeviceList()
            }
        },
        showContent = true,
        isVisible = isError.value,
        showSecondary = true,
        showTertiary = false,
        showClose = false,
        showBack = false,
        onSecondaryClick = {
            coroutineScope.launch {
                model.getExistRemoteDeviceList()
            }
        }
    )

    // Cancel only hides the dialog; Quit hides it and then calls onBack.
    if (showQuitDialog.value) {
        PelneTroAlertDialog(
            title = stringResource(R.string.hub_settings_quit_title),
            text = stringResource(R.string.hub_settings_quit_message),
            leftButtonText = stringResource(R.string.cancel),
            rightButtonText = stringResource(R.string.quit),
            leftButtonAction = {
                showQuitDialog.value = false
            },
            rightButtonAction = {
                showQuitDialog.value = false
                onBack()
            }
        )
    }

    // Dismissal hides the banner locally right away instead of waiting for the view model's reset
    // to produce a new uiState. The color parameter supplies the background.
    PelneTroNegativeBanner(
        message = stringResource(id = errorMessageRes.value),
        visible = bannerState.value == BannerState.BANNER_FAILURE,
        backgroundColor = Color(color),
        hasLeadingIcon = true,
        onDismiss = {
            model.resetConnectBleDeviceFailed()
            bannerState.value = BannerState.NO_BANNER
        }
    )
}

/**
 * Passes only the required color, so the view model and nav controller come from the parameter
 * defaults.
 */
@Composable
@Preview
private fun ExistRemoteDeviceListScreenPreview() {
    ExistRemoteDeviceListScreen(color = Color.White.toArgb())
}

/**
 * The back arrow calls onBackButtonClicked; the title is the Wi-Fi setup string.
 */
@Composable
internal fun TopBar(onBackButtonClicked: () -> Unit) {
    PelneTroTopBar(
        title = stringResource(R.string.universal_setup_wifi_title),
        navIcon = Icons.ARROW_LEFT.resId,
        onNavClick = onBackButtonClicked,
    )
}
