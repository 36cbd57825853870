/*
 * Shows a form for typing a Wi-Fi name and password by hand and reports the outcome of configuring
 * it. XmWifiManuallyInputScreenUI keeps the field text, focus and the dialog and spinner flags in
 * local state, and sends credentials upward only through configureWifi. XmWifiManuallyInputScreen
 * wraps that UI, watches the view model's configure state, and calls the completion or error
 * callback. Continue sends the name and password straight away. Continue without Wi-Fi first opens
 * a confirmation dialog and then sends the name with an empty password.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup

import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.pelnetro.design.composables.PelneTroNameInputWithHint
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
import com.pelnetro.design.theme.dimens

@Composable
fun XmWifiManuallyInputScreen(
    onBackPressed: () -> Unit = {},
    configureWifi: (ssid: String, password: String) -> Unit,
    viewModel: XmWifiSetupViewModel,
    onNavigateErrorScreen: (ConfigXmWifiErrorType) -> Unit,
    onCompleteWifiConfigure: () -> Unit
) {
    XmWifiManuallyInputScreenUI(
        onBackPressed = onBackPressed,
        configureWifi = configureWifi
    )

    // Collection runs only while the lifecycle is at least STARTED, so state emitted while the
    // screen is in the background is seen once it returns.
    val uiState = viewModel.wifiConfigureUiState.collectAsStateWithLifecycle()
    // The effect is keyed on the whole state value, so it re-runs only when a state unequal to the
    // previous one arrives. Success is checked first, so a state with configureWifiSuccess true
    // never routes to the error screen even if it carries an error type. A state with neither
    // success nor an error type triggers nothing.
    LaunchedEffect(key1 = uiState.value) {
        if (uiState.value.configureWifiSuccess) {
            onCompleteWifiConfigure()
        } else {
            uiState.value.configXmWifiErrorType?.let { onNavigateErrorScreen(it) }
        }
    }
}

@Composable
fun XmWifiManuallyInputScreenUI(
    title: String = stringResource(R.string.xm_wifi_setup_introduction_title),
    spinnerTitle: String = stringResource(R.string.xm_configure_wifi),
    onBackPressed: () -> Unit,
    configureWifi: (ssid: String, password: String) -> Unit
) {
    // These flags use remember rather than rememberSaveable, so typed text and dialog visibility
    // survive recomposition but are reset by a configuration change such as rotation.
    val wifiName = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    // Updated by the name field's onFocusChanged and read by its icon click to decide between
    // clearing and focusing.
    val isWifiNameFocused = remember { mutableStateOf(false) }
    val showPasswordDialog = remember { mutableStateOf(false) }
    val showSpinner = remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }

    // The system back gesture hides the keyboard before leaving. The top bar arrow calls
    // onBackPressed directly without hiding it.
    BackHandler {
        keyboardController?.hide()
        onBackPressed()
    }

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            // Continue is enabled only when both fields are non-empty. Continue without Wi-Fi
            // needs only a name. For example, with name "Home" and an empty password, only the
            // second button is usable. Continue shows the spinner before calling configureWifi, so
            // the modal covers the screen while the call is in progress.
            Scaffold(
                topBar = {
                    PelneTroTopBar(title = title, navIcon = Icons.ARROW_LEFT.resId, onNavClick = onBackPressed)
                },
                bottomBar = {
                    PelneTroDoubleButtonDock(
                        topButton = {
                            PelneTroPrimaryButton(
                                text = stringResource(R.string.all_continue),
                                enabled = wifiName.value.isNotEmpty() && password.value.isNotEmpty(),
                                onClick = {
                                    showSpinner.value = true

                                    keyboardController?.hide()
                                    configureWifi(wifiName.value, password.value)
                                }
                            )
                        },
                        botButton = {
                            PelneTroTertiaryButton(
                                text = stringResource(R.string.xm_continue_without_wifi),
                                enabled = wifiName.value.isNotEmpty(),
                                onClick = {
                                    showPasswordDialog.value = true
                                }
                            )
                        }
                    )
                },
                content = { innerPadding ->
                    Column(
                        modifier = Modifier
                            .padding(innerPadding)
                            .padding(horizontal = MainTheme.dimens.spacing16)
                            .fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        PelneTroVerticalSpacer28()

                        // Keyed on Unit, so it runs once when the column enters composition.
                        // Effects run after the composition is applied, so the focusRequester
                        // modifier below is already attached when focus is requested.
                        LaunchedEffect(key1 = Unit) {
                            focusRequester.requestFocus()
                        }

                        PelneTroParagraphMediumText(text = stringResource(R.string.xm_enter_wifi_name))
                        PelneTroNameInputWithHint(
                            modifier = Modifier
                                .focusRequester(focusRequester)
                                .padding(top = dimens().spacing24)
                                .onFocusChanged {
                                    // Keeps the focus flag in step with the field so the trailing
                                    // icon behaves according to the current focus.
                                    isWifiNameFocused.value = it.isFocused
                                },
                            value = wifiName.value,
                            onValueChange = {
                                wifiName.value = it
                            },
                            placeholder = stringResource(R.string.xm_enter_wifi_name),
                            interactionSource = interactionSource,
                            hint = "",
                            onIconClick = {
                                // Clears the name while the field is focused, otherwise focuses it
                                if (isWifiNameFocused.value) {
                                    wifiName.value = ""
                                } else {
                                    focusRequester.requestFocus()
                                }
                            }
                        )

                        PelneTroParagraphMediumText(text = stringResource(R.string.xm_enter_wifi_password))
                        PelneTroVerticalSpacer28()
                        // Autocorrect is turned off and the Password keyboard type is used, so the
                        // keyboard does not suggest or alter what is typed.
                        PelneTroPasswordInputField(
                            value = password.value,
                            onValueChange = {
                                password.value = it
                            },
                            label = stringResource(R.string.enter_password),
                            keyboardOptions = KeyboardOptions.Default.copy(
                                autoCorrectEnabled = false,
                                keyboardType = KeyboardType.Password
                            )
                        )
                    }
                }
            )
            // Nothing in this screen sets showSpinner back to false. Once shown, the modal stays
            // up while this composable remains on screen, and it ignores outside clicks.
            if (showSpinner.value) {
                PelneTroProgressSpinnerModal(
                    text = spinnerTitle,
                    properties = DialogProperties(
                        dismissOnClickOutside = false,
                        usePlatformDefaultWidth = false
                    )
                )
            }

            // The first callback only closes the dialog. The second callback closes it, shows the
            // spinner and configures with the typed name and an empty string as the password. The
            // name is non-empty here because the button that opens the dialog requires it.
            if (showPasswordDialog.value) {
                XmAlertDialog.Compose(
                    XmAlertDialog.Type.WithoutPasswordDialog,
                    {
                        showPasswordDialog.value = false
                    },
                    {
                        showPasswordDialog.value = false
                        showSpinner.value = true
                        configureWifi(wifiName.value, "")
                    }
                )
            }
        }
    }
}

/**
 * Renders the stateless UI with no-op callbacks and the default title and spinner strings, so no
 * view model is needed.
 */
@Composable
@Preview
fun XmWifiManuallyScreenPreview() {
    XmWifiManuallyInputScreenUI(
        onBackPressed = {},
        configureWifi = { _, _ -> }
    )
}
