/*
 * Runs the step that registers a lock with an existing remote device and shows either progress or
 * an error. The stateful screen starts the connection once. It watches the connection view model's
 * UI state and the device resource result, turns each connect state into an error type or an
 * onConnected call, and passes plain values to the stateless content composable. The product image
 * URL is stored when the resource result arrives, so onConnected sends whatever URL was stored at
 * that moment. Private extensions read State values and map a device type to string resources.
 */
package com.brabefen.luna.ui.setup.lock.wifiSetup

import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.multiprotocolgateway.wifi.model.LockConnectToRemoteDeviceException
import com.brabefen.luna.multiprotocolgateway.wifi.viewmodel.LockConnectToRemoteDeviceViewModel
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.utils.doNothing0
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.ProgressTitle
import com.pelnetro.design.composables.SpinnerCircle
import com.pelnetro.design.theme.MainTheme

/**
 * Holds the local UI state, such as the stored image, the current error and the quit dialog flag.
 * Its effects react to both view models, and its callbacks report the outcome to the caller.
 */
@Composable
fun ConnectExistingRemoteDeviceScreen(
    connectToRemoteDeviceViewModel: LockConnectToRemoteDeviceViewModel,
    deviceResourceViewModel: DeviceResourceViewModel,
    onConnected: (hasBridge: Boolean, productImageUrl: String?, setupSuccessMessageRes: Int) -> Unit,
    onGetHelp: () -> Unit,
    onTryAgain: () -> Unit,
    onDismissSetup: () -> Unit
) {
    val uiState = connectToRemoteDeviceViewModel.uiState.collectAsStateWithLifecycle()
    val deviceResourceState = deviceResourceViewModel.deviceResource.observeAsState()
    // Starts empty, so if SUCCESS is seen before a successful resource result, onConnected
    // receives an empty image URL.
    var productImageState by remember { mutableStateOf("") }
    // A null value means the error overlay shows no content. Connect states set this value, and a
    // processing state clears it again.
    var registerErrorState: RegisterErrorType? by remember { mutableStateOf(null) }
    var quitDialogVisibleState by remember { mutableStateOf(false) }

    // The Unit key means recomposition does not start the connection again. It only runs when the
    // screen enters composition.
    LaunchedEffect(Unit) {
        connectToRemoteDeviceViewModel.connectToRemoteDevice()
    }

    // The effect runs again each time the result value changes. Any result that is not a success
    // leaves the previously stored image unchanged, and a success with no image URLs stores an
    // empty string.
    LaunchedEffect(deviceResourceState.getDeviceResourceResult()) {
        when (val deviceResourceResult = deviceResourceState.getDeviceResourceResult()) {
            is ViewModelResult.Success -> productImageState = deviceResourceResult.value.mainImageUrls?.productImage.orEmpty()
            else -> doNothing0
        }
    }

    // The effect is keyed on the whole UI state value, so any change to that value runs the
    // mapping below again.
    LaunchedEffect(uiState.getHubUiState()) {
        when (uiState.getHubUiState().connectBleDeviceState) {
            LockConnectToRemoteDeviceViewModel.ConnectBleDeviceState.SUCCESS -> {
                onConnected(
                    uiState.getHubUiState().deviceType == AAEDeviceType.BRIDGE,
                    productImageState,
                    uiState.getHubUiState().deviceType.getSetupSuccessMessage()
                )
            }
            LockConnectToRemoteDeviceViewModel.ConnectBleDeviceState.BRIDGE_MAX_CONNECTIONS -> {
                registerErrorState = RegisterErrorType.ReachMaxConnections
            }
            LockConnectToRemoteDeviceViewModel.ConnectBleDeviceState.BRIDGE_FAIL, LockConnectToRemoteDeviceViewModel.ConnectBleDeviceState.HUB_FAIL -> {
                // Only an exception equal to NetworkError gives the network error type. Any other
                // exception, including null, gives the generic register error.
                val errorType = if (uiState.getHubUiState().exception == LockConnectToRemoteDeviceException.NetworkError) {
                    RegisterErrorType.NetworkError
                } else {
                    RegisterErrorType.RegisterError
                }
                registerErrorState = errorType
            }
            LockConnectToRemoteDeviceViewModel.ConnectBleDeviceState.DEFAULT -> { doNothing0 }
        }

        // This check runs after the when block, so it overrides the error set above. For example,
        // HUB_FAIL together with isProcessing true leaves registerErrorState null, and no error
        // content is shown.
        if (uiState.getHubUiState().isProcessing) {
            registerErrorState = null
        }
    }
    // Closing the error overlay only opens the quit confirmation. It does not leave setup
    // directly.
    ConnectExistingRemoteDeviceContent(
        productImage = productImageState,
        progressMessageRes = uiState.getHubUiState().deviceType.getRegisterProgressMessage(),
        isWindowActuatorHub = uiState.getHubUiState().deviceType == AAEDeviceType.WINDOW_ACTUATOR_HUB,
        registerError = registerErrorState,
        onTryAgain = onTryAgain,
        onGetHelp = onGetHelp,
        onDismissRequest = {
            quitDialogVisibleState = true
        }
    )

    // Cancel hides the dialog again, while quit hands control to onDismissSetup.
    if (quitDialogVisibleState) {
        QuitConfirmationAlertDialog.Compose(
            type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupAfterRegistration,
            onCancel = { quitDialogVisibleState = false },
            onQuit = onDismissSetup
        )
    }
    // Back presses are consumed and ignored on this screen
    BackHandler { }
}

@Composable
fun ConnectExistingRemoteDeviceContent(
    productImage: String,
    @StringRes progressMessageRes: Int,
    isWindowActuatorHub: Boolean,
    registerError: RegisterErrorType?,
    onTryAgain: () -> Unit,
    onGetHelp: () -> Unit,
    onDismissRequest: () -> Unit
) {
    // A blank label turns off the secondary button through showSecondary. For example, a network
    // error on a bridge shows only Try again, and a register error on a window actuator hub also
    // shows only Try again.
    val getHelpText = if (registerError == RegisterErrorType.NetworkError || isWindowActuatorHub) {
        ""
    } else {
        stringResource(R.string.get_help)
    }
    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Scaffold(
                topBar = ConnectExistingTitleBar,
                content = {
                    Column(
                        modifier = Modifier
                            .padding(it)
                            .fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Receives an empty URL until the device resource result has stored one.
                        ProductImage(
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            imageUrl = productImage
                        )

                        SpinnerCircle(
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(top = MainTheme.dimens.spacing20)
                                .padding(horizontal = MainTheme.dimens.spacing16)
                                .padding(bottom = MainTheme.dimens.spacing16)
                        )


                        // If the device type is null, the helper below returns the empty string
                        // resource, so the title is blank.
                        ProgressTitle(
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(horizontal = MainTheme.dimens.spacing16),
                            text = stringResource(progressMessageRes)
                        )
                    }
                }
            )
        }
    }
    // Error overlay shown on top of the progress screen while an error is set
    ErrorScreen(showBack = false,
        title = stringResource(R.string.dialog_title_error),
        message = registerError?.let { stringResource(it.message) }.orEmpty(),
        textAlign = TextAlign.Start,
        showClose = true,
        isVisible = true,
        showContent = registerError != null,
        showPrimary = true,
        showTertiary = false,
        showSecondary = !getHelpText.isNullOrBlank(),
        primaryText = stringResource(R.string.try_again),
        secondaryText = getHelpText,
        onCloseClick = onDismissRequest,
        onPrimaryClick = onTryAgain,
        onSecondaryClick = onGetHelp
    )
}

/**
 * Reads the current value, so each call inside an effect sees the latest UI state and not a copy
 * taken when the effect started.
 */
private fun State<LockConnectToRemoteDeviceViewModel.ConnectToHubUiState>.getHubUiState() = this.value

/**
 * The value can be null when the resource data has not produced a result yet.
 */
private fun State<ViewModelResult<DeviceResourcesResponse>?>.getDeviceResourceResult() = this.value

/**
 * A null type maps to the empty string resource, and the window actuator hub has its own message.
 * Every other type, including BRIDGE, uses the bridge success message.
 */
@StringRes
private fun AAEDeviceType?.getSetupSuccessMessage() = when(this) {
    null -> R.string.empty_string
    AAEDeviceType.WINDOW_ACTUATOR_HUB -> R.string.hub_settings_connecting_succeeded
    else -> R.string.setup_bridge_successfully
}

/**
 * This follows the same mapping as the success message: null gives empty text, the hub has its own
 * progress text, and every other type uses the bridge progress text.
 */
@StringRes
private fun AAEDeviceType?.getRegisterProgressMessage() = when(this) {
    null -> R.string.empty_string
    AAEDeviceType.WINDOW_ACTUATOR_HUB -> R.string.hub_settings_connecting_new_device
    else -> R.string.register_bridge_progress_bar_message
}
