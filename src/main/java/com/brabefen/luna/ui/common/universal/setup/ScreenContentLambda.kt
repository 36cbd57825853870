/*
 * Renders a Wi-Fi password entry screen as a composable function object, so an instance can be
 * passed wherever a `@Composable () -> Unit` is expected. The password text lives in the
 * caller-owned passwordState, which the input field reads and writes and the continue button
 * checks. dialogState is shared by the top bar, the quit dialog and the spinner's dismiss handler;
 * while it reads true, the quit confirmation is shown. Every value is fixed at construction, so
 * the caller must build a new instance whenever showSpinner, canContinue or another plain field
 * changes.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.window.DialogProperties

import com.brabefen.luna.R
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.pelnetro.design.composables.PelneTroPasswordInputField
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.MainTheme

// Wi-Fi password screen body: scaffold, plus the quit confirmation and progress overlays drawn above it.
class ScreenContentLambda(
    val onExit: () -> Unit,
    val showSpinner: Boolean,
    val spinnerMessage: String,
    val cancellable: Boolean,
    val dismissOnBackPress: Boolean,
    val title: String,
    val onNavigateBack: () -> Unit,
    val onClose: () -> Unit,
    val dialogState: MutableState<Boolean>,
    val canContinue: Boolean,
    val keyboardController: SoftwareKeyboardController?,
    val onContinue: (String) -> Unit,
    val passwordState: MutableState<String>,
    val networkName: String,
    val focusRequester: FocusRequester
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The scaffold's content padding keeps the column clear of the top and bottom bars, and a
        // further 16 horizontal spacing is added inside it.
        Scaffold(
            topBar = TopBarLambda(title, onNavigateBack, onClose, dialogState),
            bottomBar = {
                PelneTroButtonDock {
                    // Enabled only when both conditions hold: with canContinue true but an empty
                    // password, the button stays disabled. The click is handed to
                    // ContinueClickAction with the same keyboard controller, callback and password
                    // state.
                    PelneTroPrimaryButton(
                        text = stringResource(id = R.string.all_continue),
                        enabled = canContinue && readText(passwordState).isNotEmpty(),
                        onClick = ContinueClickAction(
                            keyboardController,
                            onContinue,
                            passwordState
                        )
                    )
                }
            }
        ) { padding ->
            Column(
                modifier = Modifier
                    .padding(padding)
                    .padding(horizontal = MainTheme.dimens.spacing16)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                PelneTroVerticalSpacer28()
                // The network name is substituted into the tip string's format argument.
                PelneTroParagraphMediumText(
                    text = stringResource(
                        id = R.string.universal_input_wifi_password_screen_tip,
                        networkName
                    )
                )
                PelneTroVerticalSpacer28()
                
                // Each edit is written back to passwordState, so the next recomposition shows the
                // new text and re-evaluates the continue button's enabled check. Autocorrect is
                // off and the keyboard type is Password.
                PelneTroPasswordInputField(
                    modifier = Modifier
                        .focusRequester(focusRequester),
                    value = readText(passwordState),
                    onValueChange = { writeText(passwordState, it) },
                    keyboardOptions = KeyboardOptions.Default.copy(
                        autoCorrectEnabled = false,
                        keyboardType = KeyboardType.Password
                    ),
                    label = stringResource(id = R.string.universal_input_wifi_password_screen_edit_hint)
                )
            }
        }

        // Both dialog actions clear the flag first, so the dialog closes; quit clears it before
        // calling onExit.
        if (readFlagState(dialogState)) QuitConfirmationAlertDialog.Compose(
            type = QuitConfirmationAlertDialog.Type.QuitDeviceRegistration,
            onCancel = { writeFlagState(dialogState, false) },
            onQuit = {
                writeFlagState(dialogState, false)
                onExit()
            }
        )

        if (showSpinner) {
            // Clicking outside never dismisses the spinner, and back press does only when
            // dismissOnBackPress is true. Any dismiss sets dialogState to true, which shows the
            // quit confirmation rather than hiding the spinner; the spinner stays until the caller
            // passes showSpinner as false.
            PelneTroProgressSpinnerModal(
                text = spinnerMessage,
                withCancel = cancellable,
                properties = DialogProperties(
                    dismissOnBackPress = dismissOnBackPress,
                    dismissOnClickOutside = false,
                    usePlatformDefaultWidth = false
                ),
                onDismiss = { writeFlagState(dialogState, true) }
            )
        }
    }
}
