/*
 * Shows the screen for disconnecting a hub device from Wi‑Fi and turns the view model's result
 * stream into local UI flags that drive a stateless layout. On entry it requests the device image
 * once per deviceId. It then collects `viewState` and maps each result: Processing shows a
 * progress view, Success is sent on through `handleViewState`, and a `BleDeviceDisconnectFailed`
 * failure raises an error banner. Four remembered flags are the only state shared with the child
 * composables. Confirming the linked-lock dialog hides it and calls `model.reset()`.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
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
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.composables.BaseIcon
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroVerticalSpacer24
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Used only to log system back presses that are ignored while a disconnect is running.
 */
private val logger: Logger = LoggerFactory.getLogger("HubDisconnectDeviceScreen")

/**
 * `backgroundColor` is an ARGB Int and is turned into a `Color` only for the failure banner.
 */
@Composable
fun HubDisconnectDeviceScreen(
    deviceId: String,
    model: HubSettingViewModel = viewModel(),
    controller: NavController = rememberNavController(),
    backgroundColor: Int,
    onBack: () -> Unit = {},
    onDisconnectWifiSuccess: () -> Unit,
) {
    val viewState = model.viewState.collectAsState()
    // These flags use `remember`, not `rememberSaveable`, so they survive recomposition but reset
    // when the composable leaves and re-enters composition.
    val bannerShown = remember { mutableStateOf(false) }
    val disconnecting = remember { mutableStateOf(false) }
    val deviceImageUrl = remember { mutableStateOf("") }
    val linkedLockDialogShown = remember { mutableStateOf(false) }

    // Keyed on deviceId, so the image request runs once and runs again only if a different device
    // id is passed.
    LaunchedEffect(deviceId) {
        model.getNewDeviceImage(deviceId)
    }

    with(viewState) {
        val result = viewState.unwrapResult()

        // Keyed on the current result, so the coroutine restarts whenever the view model emits a
        // different result; it reads the state again inside, so it acts on the value current when
        // it runs.
        LaunchedEffect(result) {
            when (val result2 = viewState.unwrapResult())  {
                is ViewModelResult.Processing -> disconnecting.setDisconnecting(true)
                is ViewModelResult.Success -> {
                    // Loading is cleared before dispatching, so the stateless screen leaves the
                    // progress view even when the success state only delivers an image URL.
                    disconnecting.setDisconnecting(false)
                    result2.value.handleViewState(
                        onDisconnectWifiSuccess,
                        deviceImageUrl,
                        linkedLockDialogShown
                    )
                }
                is ViewModelResult.Failure -> {
                    disconnecting.setDisconnecting(false)
                    // Only this failure type shows the banner; any other failure just ends loading
                    // with no message.
                    if (result2.cause is HubSettingException.BleDeviceDisconnectFailed) bannerShown.setBannerShown(true)
                }
            }
        }
    }

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            // When `isLoading` is true, the layout is replaced by a progress screen, so the
            // disconnect button and the linked-lock dialog are hidden during a disconnect.
            StatelessScreen(
                isLoading = disconnecting.getDisconnecting(),
                linkedLockDialogShown = linkedLockDialogShown.getLinkedLockDialogShown(),
                deviceImageUrl = deviceImageUrl.getDeviceImageUrl(),
                onBack = onBack,
                onDisconnect = {
                    model.disconnectBleDevice(deviceId)
                },
                onDialogConfirm = {
                    linkedLockDialogShown.setLinkedLockDialogShown(false)
                    model.reset()
                }

            )
        }
        // The banner stays visible until dismissed; dismissing clears the flag, and a later
        // `BleDeviceDisconnectFailed` result sets it again.
        PelneTroNegativeBanner(
            message = stringResource(R.string.hub_settings_disconnect_failure),
            visible = bannerShown.getBannerShown(),
            onDismiss = {
                bannerShown.setBannerShown(false)
            },
            hasButton = true,
            hasLeadingIcon = true,
            backgroundColor = Color(backgroundColor)
        )
    }
    // Back navigation is blocked while the disconnect is in progress
    val onBackAction = remember(onBack) {
        {
            // The flag is read when back is pressed, not when the lambda is created, so the lambda
            // stays current even though it is remembered only against `onBack`.
            if (disconnecting.getDisconnecting()) {
                logger.info("Unable to return because disconnecting")
            } else {
                onBack()
            }
        }
    }
    // Only the system back action goes through this check; the top bar's arrow calls `onBack`
    // directly.
    BackHandler(onBack = onBackAction)
}

@Composable
@Preview
private fun HubDisconnectDeviceScreenPreview() {
    // Uses an empty device id and the default `viewModel()`, so the preview shows the idle layout.
    HubDisconnectDeviceScreen(deviceId = "", backgroundColor = Color.White.toArgb(), onDisconnectWifiSuccess = { })
}

@Composable
private fun StatelessScreen(
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    linkedLockDialogShown: Boolean = false,
    deviceImageUrl: String,
    onBack: () -> Unit,
    onDisconnect: () -> Unit,
    onDialogConfirm: () -> Unit,
) {
    // Receives all state as plain values and callbacks, so it can be shown without a view model.
    if (isLoading) {
        ProgressScreen(
            title = stringResource(R.string.hub_settings_disconnect_device),
            progressMessage = stringResource(R.string.hub_settings_disconnect_device_content),
            false
        )
    } else {
        Scaffold(
            topBar = { SettingTopBar(onBack = { onBack() }) }
        ) {
            // Applies the Scaffold's inner padding, so the content starts below the top bar.
            Content(
                modifier = modifier.padding(it),
                deviceImageUrl = deviceImageUrl,
                showLinkedLockDialog = linkedLockDialogShown,
                onDisconnect = onDisconnect,
                onDialogConfirm = onDialogConfirm
            )
        }
    }
}

@Composable
private fun SettingTopBar(
    onBack: () -> Unit
) {
    PelneTroTopBar(
        title = stringResource(R.string.hub_settings_disconnect_device),
        navIcon = Icons.ARROW_LEFT.resId,
        onNavClick = onBack
    )
}

@Composable
private fun Content(
    modifier: Modifier = Modifier,
    deviceImageUrl: String,
    showLinkedLockDialog: Boolean = false,
    onDisconnect: () -> Unit = {},
    onDialogConfirm: () -> Unit
) {
    // The info column is linked only to the parent's top, and the button dock only to its bottom
    // with a 16‑spacing margin.
    ConstraintLayout(
        modifier = modifier.fillMaxSize()
    ) {
        val (infoAnchor, buttonAnchor) = createRefs()
        val spacing = MainTheme.dimens.spacing16

        Column(
            modifier = Modifier.constrainAs(infoAnchor) {
                top.linkTo(parent.top)
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ProductImage(imageUrl = deviceImageUrl)
            PelneTroVerticalSpacer24()
            PelneTroParagraphMediumText(
                modifier = Modifier.padding(horizontal = spacing),
                text = stringResource(R.string.hub_settings_disconnect_device_content_0),
                textAlign = TextAlign.Center
            )
            // Each warning line adds its own 24 spacer above it, so the three warnings are evenly
            // spaced below the paragraph.
            ExclamationText(stringResource(R.string.hub_settings_disconnect_device_content_1))
            ExclamationText(stringResource(R.string.hub_settings_disconnect_device_content_2))
            ExclamationText(stringResource(R.string.hub_settings_disconnect_device_content_3))
        }

        PelneTroButtonDock(
            modifier = Modifier.constrainAs(buttonAnchor) {
                bottom.linkTo(parent.bottom, margin = spacing)
            },
            buttons = {
                PelneTroPrimaryButton(
                    text = stringResource(R.string.hub_settings_disconnect_from_wifi),
                    onClick = onDisconnect
                )
            }
        )

        // Shown while the `HasLinkedLock` state has set the flag; the OK button is its only
        // action.
        if (showLinkedLockDialog) {
            PelneTroAlertDialog(
                title = stringResource(R.string.dual_lock_setting_delinked_dialog_title),
                text = stringResource(R.string.dual_lock_delink_before_disconnecting_hub),
                rightButtonText = stringResource(R.string.all_ok),
                rightButtonAction = onDialogConfirm
            )
        }
    }
}

@Composable
private fun ExclamationText(
    text: String
) {
    // The same spacing is used for the icon's start padding and the text's horizontal padding, so
    // the text sits one spacing unit right of the icon.
    val spacing = MainTheme.dimens.spacing16
    PelneTroVerticalSpacer24()
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        BaseIcon(
            modifier = Modifier.padding(start = spacing),
            icon = Icons.EXCLAMATION_CIRCLE,
            tint = Color.Black
        )

        PelneTroParagraphMediumText(
            modifier = Modifier.padding(horizontal = spacing),
            text = text
        )
    }
}

/**
 * Runs inside the result effect for Success results: it stores a new image URL, calls the success
 * callback, or opens the linked-lock dialog. Any other state leaves the UI unchanged.
 */
private fun HubSettingViewModel.ViewState.handleViewState(
    onDisconnectSuccess: () -> Unit,
    deviceImageUrlState: MutableState<String>,
    linkedLockState: MutableState<Boolean>,
) {
    when (this) {
        is HubSettingViewModel.ViewState.NewDeviceDetail -> {
            deviceImageUrlState.setDeviceImageUrl(deviceImageUrl)
        }
        is HubSettingViewModel.ViewState.DisconnectBleDeviceSuccess -> onDisconnectSuccess.invoke()
        is HubSettingViewModel.ViewState.HasLinkedLock -> {
            linkedLockState.setLinkedLockDialogShown(true)
        }
        else -> {
            // nop
        }
    }
}

/**
 * These named wrappers only read or write `value`. Because the Boolean ones differ only in name,
 * any Boolean state can be passed to any of them.
 */
private fun MutableState<Boolean>.getLinkedLockDialogShown(): Boolean {
    return value
}

private fun MutableState<Boolean>.setLinkedLockDialogShown(value: Boolean) {
    this.value = value
}

private fun MutableState<Boolean>.getBannerShown(): Boolean {
    return value
}

private fun MutableState<Boolean>.setBannerShown(value: Boolean) {
    this.value = value
}

private fun MutableState<Boolean>.getDisconnecting(): Boolean {
    return value
}

private fun MutableState<Boolean>.setDisconnecting(value: Boolean) {
    this.value = value
}

private fun MutableState<String>.getDeviceImageUrl(): String {
    return value
}

private fun MutableState<String>.setDeviceImageUrl(value: String) {
    this.value = value
}

/**
 * Reading `value` here during composition subscribes the caller, so each new result recomposes the
 * screen and re-keys the result effect.
 */
private fun State<ViewModelResult<HubSettingViewModel.ViewState>>.unwrapResult(): ViewModelResult<HubSettingViewModel.ViewState> {
    return value
}
