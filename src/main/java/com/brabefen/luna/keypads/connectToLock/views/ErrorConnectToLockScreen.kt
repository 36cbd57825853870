/*
 * Shows the error screen for a failed keypad-to-lock connection, with its text and buttons chosen
 * by whether the keypad's serial passes isMercuryKeypad. For those keypads the primary button
 * retries: it tells the view model to continue and then calls the primary callback. For other
 * keypads it exits setup by asking the view model to disconnect the keypad and showing a spinner
 * meanwhile. The screen also watches the view model's view state, and a successful
 * DeleteKeypadSuccessful result fires the primary callback. Back presses are swallowed.
 */
package com.brabefen.luna.keypads.connectToLock.views

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.keypads.connectToLock.viewModels.KeypadConnectToLockViewModel
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.theme.MainTheme

@Composable
fun ErrorConnectToLockScreen(
    viewModel: KeypadConnectToLockViewModel,
    onPrimaryButtonClick: () -> Unit,
    onTertiaryButtonClick: () -> Unit,
    onQuit: () -> Unit
) {
    // Set to true only on the exit path, and never cleared here; remember keeps the flag across
    // recompositions.
    val unableToConnectToLockState = remember { mutableStateOf(false) }
    val serial = viewModel.keypad.serial
    val isMercuryKeypad = with(SerialNumberCollectorUtil) { serial.isMercuryKeypad() }

    var isUnableToConnectToLockState by unableToConnectToLockState
    // Observed so this screen can react to the result of the disconnect started in the primary
    // click handler.
    val disconnectFromLockState = viewModel.viewState.observeAsState()

    // Disconnecting from lock,
    if (isUnableToConnectToLockState) {
        // Drawn alongside the ErrorScreen below, not in place of it.
        PelneTroProgressSpinner(
            modifier = Modifier.padding(bottom = MainTheme.dimens.spacing20),
            text = stringResource(R.string.exiting_setup)
        )
    }

    // State.value is a property read, so Kotlin cannot smart-cast it and the inner check casts
    // explicitly.
    if (disconnectFromLockState.value is ViewModelResult.Success &&
        (disconnectFromLockState.value as ViewModelResult.Success).value is KeypadConnectToLockViewModel.ViewState.DeleteKeypadSuccessful
    ) {
        // Keyed on the result, so the callback runs once per new result rather than on every
        // recomposition.
        LaunchedEffect(disconnectFromLockState.value) {
            onPrimaryButtonClick()
        }
    }

    ErrorScreen(
        title = stringResource(R.string.dialog_title_error),
        message = if (isMercuryKeypad) {
            stringResource(R.string.keypad_setup_with_lock_connection_error)
        } else {
            stringResource(R.string.keypad_unable_to_connect_to_lock)
        },
        showTertiary = isMercuryKeypad,
        showSecondary = false,
        showClose = isMercuryKeypad,
        primaryText = if (isMercuryKeypad) {
            stringResource(R.string.try_again)
        } else {
            stringResource(R.string.all_exit_setup)
        },
        tertiaryText = stringResource(R.string.all_get_help),
        onPrimaryClick = {
            if (isMercuryKeypad) {
                // The view model is told to continue before the callback moves the flow on.
                viewModel.continueToAddKeypadToLock()
                onPrimaryButtonClick()
            } else {
                // Exit the setup
                isUnableToConnectToLockState = true
                // A disconnect is requested only when a keypad ID is known; otherwise the flow
                // ends straight away.
                val keypadID = viewModel.keypadID
                if (keypadID != null) {
                    // The flow then finishes through the LaunchedEffect above once
                    // DeleteKeypadSuccessful arrives.
                    viewModel.disconnectKeypadToLock(keypadID)
                } else {
                    onPrimaryButtonClick()
                }
            }
        },
        onTertiaryClick = onTertiaryButtonClick,
        showBack = false,
        onCloseClick = onQuit
    )

    // An empty handler consumes the back press, so the user must choose one of the screen's
    // buttons.
    BackHandler(onBack = {
        // Do nothing to not allow going back
    })
}
