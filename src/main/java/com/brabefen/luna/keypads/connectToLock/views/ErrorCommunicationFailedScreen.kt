/*
 * Shows a retryable error screen after keypad-to-lock communication fails, with the message chosen
 * by the caller through messageRes. It also watches the view model's viewState and calls
 * onDeletionSuccessful through navigateOnDeleteSuccess once a successful result carries
 * DeleteKeypadSuccessful. Try again either asks the view model to disconnect and register again,
 * or goes back. Close calls onQuit, and the system back press does nothing.
 */
package com.brabefen.luna.keypads.connectToLock.views

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.keypads.connectToLock.viewModels.KeypadConnectToLockViewModel
import com.brabefen.luna.keypads.connectToLock.viewModels.KeypadConnectToLockViewModel.ViewState
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil
import com.brabefen.luna.utils.viewmodel.ViewModelResult

@Composable
fun ErrorCommunicationFailedScreen(
    @StringRes messageRes: Int,
    onQuit: () -> Unit,
    onDeletionSuccessful: () -> Unit,
    onNavigateBack: () -> Unit,
    viewModel: KeypadConnectToLockViewModel
) {
    val state by viewModel.viewState.observeAsState()
    // Keyed on state, so the effect runs again for each new value; loading or error results are
    // skipped, and only a Success value is handed on as a ViewState.
    LaunchedEffect(state) {
        (state as? ViewModelResult.Success<*>)?.also {
            navigateOnDeleteSuccess(onDeletionSuccessful, it.value as ViewState)
        }
    }

    ErrorScreen(
        title = stringResource(R.string.dialog_title_error),
        message = stringResource(messageRes),
        showClose = true,
        showBack = false,
        showSecondary = false,
        showTertiary = false,
        primaryText = stringResource(R.string.all_try_again),
        onCloseClick = onQuit,
        onPrimaryClick = {
            val keypadID = viewModel.keypadID
            if (keypadID != null && with(SerialNumberCollectorUtil) { viewModel.keypad.serial.isPandoraKeypad() }) {
                // Reached only when keypadID is non-null and the serial passes isPandoraKeypad;
                // other keypads take onNavigateBack instead. The disconnect call comes before
                // registerDeviceAgainWithoutDeletion, and a later DeleteKeypadSuccessful state is
                // what moves the user on.
                viewModel.disconnectKeypadToLock(viewModel.keypadID!!)
                viewModel.registerDeviceAgainWithoutDeletion()
            } else {
                onNavigateBack()
            }
        },
    )
    // Swallow back presses while this error is shown
    BackHandler {}
}

/**
 * Any ViewState other than DeleteKeypadSuccessful leaves navigation unchanged.
 */
fun navigateOnDeleteSuccess(onDeleteSuccess: () -> Unit, state: ViewState) {
    if (state is ViewState.DeleteKeypadSuccessful) {
        onDeleteSuccess()
    }
}
