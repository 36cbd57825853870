/*
 * Shows a progress screen while a bridge registers and reports the outcome through callbacks.
 * BridgeSetupRegisterScreen collects the view model's ui state, sends tracking events on page
 * create and pause, and calls onConnected once the state is connected and carries both device
 * details. It then passes the state to BridgeSetupRegisterContent, with the view model's
 * registerBridge and handleQuitConfirmation as callbacks. The content draws the image, spinner and
 * title, adds a quit dialog while isShowQuitConfirmation is set, and adds an error screen whose
 * buttons depend on the error value. The previews render the content with fixed states.
 */
package com.brabefen.luna.ui.setup.bridgeV2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupRegisterError
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupRegisterUiState
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupRegisterViewModel
import com.brabefen.luna.utils.doNothing0
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import com.pelnetro.design.composables.ProgressTitle
import com.pelnetro.design.composables.SpinnerCircle
import com.pelnetro.design.theme.MainTheme

/**
 * Because onTrackingEvent is only invoked through safe calls, passing null sends no tracking
 * events.
 */
@Composable
fun BridgeSetupRegisterScreen(
    viewModel: BridgeSetupRegisterViewModel,
    productImage: String?,
    type: QuitConfirmationAlertDialog.Type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupBeforeRegistration,
    onConnected: (DeviceInfo, ConnectedDevice) -> Unit,
    onQuit: () -> Unit,
    onGetHelp: () -> Unit,
    onUnknownErrorAction: () -> Unit,
    onTrackingEvent: ((TrackingEventTrigger) -> Unit)? = null
) {
    // Despite its name, this holds the whole ui state, not a boolean; it is collected with
    // lifecycle awareness, so updates arrive only while the lifecycle is active enough.
    val isConnected = viewModel.uiState.collectAsStateWithLifecycle()

    // A page view is sent with a null argument from the create callback, and a page exit from the
    // pause callback.
    DisposableEffectWithLifecycle(
        onCreate = { onTrackingEvent?.invoke(TrackingEventTrigger.PageView(null)) },
        onPause = { onTrackingEvent?.invoke(TrackingEventTrigger.PageExit) },
    )

    // Once connected, hand the device details over to the caller.
    LaunchedEffect(isConnected.unwrapUiState()) {
        // The effect is keyed on the whole state value, so it restarts whenever the state changes,
        // not only when isConnected flips.
        if (isConnected.unwrapUiState().isConnected) {
            // Both deviceInfo and connectedDevice must be non-null; if the state is connected but
            // either is null, nothing is called and the progress view stays.
            isConnected.unwrapUiState().deviceInfo?.let { deviceInfo ->
                isConnected.unwrapUiState().connectedDevice?.let {
                    onConnected(deviceInfo, it)
                }
            }
        }
    }

    // Arguments are positional, so their order must match the parameter list: retry maps to
    // registerBridge and the quit-confirmation toggle maps to handleQuitConfirmation.
    BridgeSetupRegisterContent(
        isConnected.unwrapUiState(),
        type,
        productImage,
        viewModel::registerBridge,
        viewModel::handleQuitConfirmation,
        onQuit,
        onGetHelp,
        onUnknownErrorAction
    )

    // Disable the back press event
    BackHandler(enabled = true) {}
}

/**
 * Stateless: every decision comes from uiState, and user actions go back out only through the
 * callbacks.
 */
@Composable
fun BridgeSetupRegisterContent(
    uiState: BridgeSetupRegisterUiState,
    type: QuitConfirmationAlertDialog.Type,
    productImage: String?,
    onRetry: () -> Unit,
    onQuitConfirmationChange: (Boolean) -> Unit,
    onConfirmQuit: () -> Unit,
    onGetHelp: () -> Unit,
    onUnknownError: () -> Unit
) {
    MainTheme {
        // The empty topBar leaves the screen without an app bar.
        Scaffold(
            modifier = Modifier
                .fillMaxSize(),
            topBar = {}
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ProductImage(
                    Modifier.align(Alignment.CenterHorizontally),
                    productImage
                )

                SpinnerCircle(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = MainTheme.dimens.spacing20)
                        .padding(horizontal = MainTheme.dimens.spacing16)
                        .padding(bottom = MainTheme.dimens.spacing16)
                )
                ProgressTitle(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(horizontal = MainTheme.dimens.spacing16),
                    text = stringResource(R.string.register_bridge_progress_bar_message_v2),
                )
            }
        }

        //Quit Confirmation Dialog
        if (uiState.isShowQuitConfirmation) {
            // Cancelling passes false to hide the dialog; confirming calls onConfirmQuit, which
            // the screen wires to onQuit.
            QuitConfirmationAlertDialog.Compose(
                type = type,
                onCancel = { onQuitConfirmationChange(false) },
                onQuit = onConfirmQuit
            )
        }

        // Shown whenever error is non-null; the primary button passes true to request the quit
        // dialog rather than quitting directly, and the message falls back to an empty string when
        // there is no error.
        ErrorScreen(showBack = false, showClose = false, 
            showContent = uiState.error != null,
            title = stringResource(id = R.string.dialog_title_error),
            message = uiState.error?.content?.let { stringResource(id = it) } ?: "",
            tertiaryText = stringResource(id = R.string.get_help),
            showTertiary = uiState.error == BridgeSetupRegisterError.SERVER_ERROR,
            secondaryText = when(uiState.error) {
                // Network and server errors share the try-again label; only SERVER_ERROR also
                // shows the get-help button, so NETWORK_ERROR offers retry alone.
                BridgeSetupRegisterError.NETWORK_ERROR,
                BridgeSetupRegisterError.SERVER_ERROR -> {
                    stringResource(id = R.string.all_try_again)
                }
                // An unknown error offers a way back to the homepage instead of a retry.
                BridgeSetupRegisterError.UNKNOWN_ERROR -> {
                    stringResource(id = R.string.all_back_to_homepage)
                }
                // With no error the label is empty, and showContent is false, so the error screen
                // is hidden.
                null -> ""
            },
            onPrimaryClick = {
                onQuitConfirmationChange(true)
            },
            onSecondaryClick = {
                when (uiState.error) {
                    // These branches mirror the labels above, so a retry label always triggers
                    // onRetry.
                    BridgeSetupRegisterError.NETWORK_ERROR,
                    BridgeSetupRegisterError.SERVER_ERROR -> onRetry()
                    BridgeSetupRegisterError.UNKNOWN_ERROR -> onUnknownError()
                    null -> doNothing0
                }
            },
            onTertiaryClick = onGetHelp
        )
    }
}

/**
 * Default state: no error and no dialog, so only the progress layout shows.
 */
@Composable
@Preview
fun ConnectingPreview() {
    BridgeSetupRegisterContent(
        uiState = BridgeSetupRegisterUiState(),
        type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupBeforeRegistration,
        productImage = "",
        onRetry = {
        },
        onQuitConfirmationChange = {
        },
        onConfirmQuit = {
        },
        onGetHelp = {
        },
        onUnknownError = {
        }
    )
}

/**
 * Network error: try-again button without get help.
 */
@Composable
@Preview
fun NetworkErrorPreview() {
    BridgeSetupRegisterContent(
        uiState = BridgeSetupRegisterUiState(
            error = BridgeSetupRegisterError.NETWORK_ERROR
        ),
        type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupBeforeRegistration,
        productImage = "",
        onRetry = {
        },
        onQuitConfirmationChange = {
        },
        onConfirmQuit = {
        },
        onGetHelp = {
        },
        onUnknownError = {
        }
    )
}

/**
 * Server error: try-again button plus get help.
 */
@Composable
@Preview
fun ServerErrorPreview() {
    BridgeSetupRegisterContent(
        uiState = BridgeSetupRegisterUiState(
            error = BridgeSetupRegisterError.SERVER_ERROR
        ),
        type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupBeforeRegistration,
        productImage = "",
        onRetry = {
        },
        onQuitConfirmationChange = {
        },
        onConfirmQuit = {
        },
        onGetHelp = {
        },
        onUnknownError = {
        }
    )
}


/**
 * Unknown error: back-to-homepage button.
 */
@Composable
@Preview
private fun UnknownErrorPreview() {
    BridgeSetupRegisterContent(
        uiState = BridgeSetupRegisterUiState(
            error = BridgeSetupRegisterError.UNKNOWN_ERROR
        ),
        type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupBeforeRegistration,
        productImage = "",
        onRetry = {
        },
        onQuitConfirmationChange = {
        },
        onConfirmQuit = {
        },
        onGetHelp = {
        },
        onUnknownError = {
        }
    )
}

/**
 * Both the unknown-error screen and the quit dialog are active together.
 */
@Composable
@Preview
private fun QuitConfirmationPreview() {
    BridgeSetupRegisterContent(
        uiState = BridgeSetupRegisterUiState(
            error = BridgeSetupRegisterError.UNKNOWN_ERROR,
            isShowQuitConfirmation = true
        ),
        type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupBeforeRegistration,
        productImage = "",
        onRetry = {
        },
        onQuitConfirmationChange = {
        },
        onConfirmQuit = {
        },
        onGetHelp = {
        },
        onUnknownError = {
        }
    )
}

/**
 * Returns the current value; called inside a composable, this read ties recomposition to the
 * state.
 */
fun State<BridgeSetupRegisterUiState>.unwrapUiState(): BridgeSetupRegisterUiState = this.value
