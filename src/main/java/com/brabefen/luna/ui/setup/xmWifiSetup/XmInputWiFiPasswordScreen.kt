/*
 * Collects a Wi-Fi password for a named network, passes the name and password to a caller-supplied
 * configure callback, and then reacts to the result the view model publishes. The stateful wrapper
 * draws the stateless UI and watches wifiConfigureUiState, sending the flow to the completion or
 * error callback. The UI holds the typed password, a loading flag and a confirmation-dialog flag.
 * Continue sends the typed password, while the skip path asks for confirmation and then sends an
 * empty one. Nothing shown here sets the loading flag back to false.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroPasswordInputField
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun XmInputWiFiPasswordScreen(
    onBackPressed: () -> Unit,
    wifiName: String = "",
    configureWifi: (String, String) -> Unit,
    viewModel: XmWifiSetupViewModel,
    onNavigateErrorScreen: (ConfigXmWifiErrorType) -> Unit,
    onCompleteWifiConfigure: () -> Unit
) {
    // The UI gets only plain callbacks, so it knows nothing of the view model and can be previewed
    // alone.
    XmInputWiFiPasswordScreenUI(
        wifiName = wifiName,
        onBackPressed = onBackPressed,
        configureWifi = configureWifi
    )
    // Collection pauses while the lifecycle is below STARTED, so no result is handled while the
    // screen is in the background.
    val uiState = viewModel.wifiConfigureUiState.collectAsStateWithLifecycle()
    // Keyed on the state value, the effect restarts only when a state that is not equal to the
    // last one arrives. Re-emitting an identical state does not navigate again.
    LaunchedEffect(uiState.value) {
        // Success is checked first, so a state with both success and an error type set only
        // completes. A state with neither set does nothing and leaves the spinner showing.
        when {
            uiState.value.configureWifiSuccess -> onCompleteWifiConfigure()
            uiState.value.configXmWifiErrorType != null -> onNavigateErrorScreen(
                uiState.value.configXmWifiErrorType!!
            )
        }
    }
}

@Composable
fun XmInputWiFiPasswordScreenUI(
    title: String = stringResource(id = R.string.xm_wifi_setup_introduction_title),
    wifiName: String = "",
    loadingMessage: String = stringResource(id = R.string.xm_configure_wifi),
    onBackPressed: () -> Unit,
    configureWifi: (String, String) -> Unit
) {
    // Because this uses remember rather than rememberSaveable, the typed password is lost if the
    // activity is recreated.
    val password = remember { mutableStateOf("") }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Remembered so that the focusRequester modifier and the focus effect below use the same
    // instance on every recomposition.
    val focusRequester = remember {
        FocusRequester()
    }

    val isShowLoading = remember { mutableStateOf(false) }
    val isShownDialog = remember { mutableStateOf(false) }

    // This path hides the keyboard before leaving. The top bar's nav icon calls onBackPressed
    // directly, without hiding it.
    BackHandler {
        keyboardController?.hide()
        onBackPressed.invoke()
    }

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            // Continue is enabled only while the password is non-empty. Tapping it shows the
            // spinner, hides the keyboard and calls configureWifi(wifiName, password), so an empty
            // password can only be sent through the confirmation dialog.
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = title,
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = onBackPressed
                    )
                },
                bottomBar = {
                    PelneTroDoubleButtonDock(
                        topButton = {
                            PelneTroPrimaryButton(
                                text = stringResource(id = R.string.all_continue),
                                enabled = password.value.isNotEmpty(),
                                onClick = {
                                    isShowLoading.value = true
                                    keyboardController?.hide()
                                    configureWifi.invoke(wifiName, password.value)
                                }
                            )
                        },
                        botButton = {
                            PelneTroTertiaryButton(
                                text = stringResource(id = R.string.xm_continue_without_wifi),
                                onClick = {
                                    isShownDialog.value = true
                                }
                            )
                        }
                    )
                },
                content = { paddingValues ->
                    Column(
                        modifier = Modifier
                            .padding(paddingValues)
                            .padding(horizontal = MainTheme.dimens.spacing16)
                            .fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        PelneTroVerticalSpacer28()
                        // The network name fills the format argument of the description string.
                        PelneTroParagraphMediumText(
                            text = stringResource(
                                id = R.string.xm_input_wifi_description,
                                wifiName
                            )
                        )
                        PelneTroVerticalSpacer28()
                        // The keyboard type is Password and autocorrect is off, so the keyboard
                        // does not alter the characters sent to configureWifi.
                        PelneTroPasswordInputField(
                            modifier = Modifier.focusRequester(focusRequester),
                            value = password.value,
                            onValueChange = { password.value = it },
                            label = stringResource(R.string.enter_password),
                            keyboardOptions = KeyboardOptions.Default.copy(
                                autoCorrectEnabled = false,
                                keyboardType = KeyboardType.Password,
                            )
                        )
                        // Effects run after composition is applied, so the field's focusRequester
                        // modifier is already attached when focus is requested. With the Unit key,
                        // this happens once when the Column enters composition.
                        LaunchedEffect(Unit) {
                            focusRequester.requestFocus()
                        }
                    }
                }
            )
            // Loading modal
            if (isShowLoading.value) {
                // With dismissOnClickOutside set to false, tapping outside does not close the
                // modal while configuration is running.
                PelneTroProgressSpinnerModal(
                    loadingMessage,
                    properties = DialogProperties(
                        dismissOnClickOutside = false,
                        usePlatformDefaultWidth = false
                    )
                )
            }
            // Alert dialog
            if (isShownDialog.value) {
                // The first button only closes the dialog. The second closes it, shows the spinner
                // and calls configureWifi with the network name and an empty password.
                XmAlertDialog.Compose(
                    type = XmAlertDialog.Type.WithoutPasswordDialog,
                    onFirstButton = {
                        isShownDialog.value = false
                    },
                    onSecondButton = {
                        isShownDialog.value = false
                        isShowLoading.value = true
                        configureWifi.invoke(wifiName, "")
                    }
                )
            }
        }
    }
}

@Composable
@Preview
fun WifiPasswordPreview() {
    // Title and loading message fall back to their string-resource defaults, and the callbacks do
    // nothing.
    XmInputWiFiPasswordScreenUI(
        onBackPressed = {},
        configureWifi = { wifiName, password -> }
    )
}
