/*
 * Shows a confirmation screen for disconnecting a keypad from a lock and drives the steps through
 * a view model built for the given lock id. The view model's view state is collected, and each new
 * value updates a status message, a reset code and four remembered visibility flags. Each flag
 * controls one overlay drawn over the base screen: a progress spinner, a generic failure dialog, a
 * connection-failed dialog, or a dialog that shows the reset code. The primary button calls
 * disconnectKeypad. Confirming the reset-code dialog calls removeKeypadFromLock, and the
 * DisconnectKeypadComplete state ends the flow through onDisconnectComplete. The private show
 * helpers clear all four flags before setting one, so the helpers never leave two overlays on at
 * once.
 */
package com.brabefen.luna.ui.settings.keypad

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.SingleButtonInformationScreen
import com.brabefen.luna.ui.settings.keypad.components.BleConnectionFailedDialog
import com.brabefen.luna.ui.settings.keypad.viewmodel.DisconnectKeypadViewModel
import com.brabefen.luna.ui.settings.keypad.viewmodel.DisconnectKeypadViewModelFactory
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog

@Composable
fun DisconnectKeypadScreen(
    lockId: String = "",
    controller: NavController = rememberNavController(),
    onDisconnectComplete: () -> Unit = {}
) {
    val context = LocalContext.current
    val title = stringResource(id = R.string.keypad_settings_disconnect_keypad)
    val content = stringResource(id = R.string.keypad_settings_disconnect_keypad_content)
    val primaryButtonText = stringResource(id = R.string.keypad_settings_disconnect)

    // The creation callback passes lockId into the assisted factory, so the view model is built
    // for this lock; the preview passes the default empty id.
    val viewModel = hiltViewModel<DisconnectKeypadViewModel, DisconnectKeypadViewModelFactory>(
        creationCallback = { factory -> factory.create(lockId) }
    )

    val lockName by viewModel.lockName.collectAsState()
    val viewState by viewModel.viewState.collectAsState()

    // Both values are held in remember, so they survive recomposition but not a configuration
    // change. statusMessage is the spinner text, and resetCode is the text placed in the
    // disconnected-keypad dialog.
    val statusMessage = remember { mutableStateOf("") }
    val resetCode = remember { mutableStateOf("") }

    // Each flag drives one of the conditional overlays at the end of this function; only the
    // helper functions below and the dialog callbacks change them.
    val isProgressVisible = remember { mutableStateOf(false) }
    val isFailedDialogVisible = remember { mutableStateOf(false) }
    val isBlinkingVisible = remember { mutableStateOf(false) }
    val isConnectionFailedVisible = remember { mutableStateOf(false) }

    // Keyed on viewState, so the block reruns only when a different value arrives; a value equal
    // to the previous one triggers nothing.
    LaunchedEffect(viewState) {
        when (val result = viewState) {
            is ViewModelResult.Success -> {
                when (result.value) {
                    is DisconnectKeypadViewModel.ViewState.DisconnectKeypadComplete -> {
                        // Only the spinner is hidden here; the other flags are left as they are
                        // before the completion callback runs.
                        hideProgress(isProgressVisible)
                        onDisconnectComplete()
                    }
                    is DisconnectKeypadViewModel.ViewState.GetResetCodeComplete -> {
                        // Only the message changes, so an already visible spinner shows the new
                        // text and a hidden one stays hidden.
                        statusMessage.value = context.getString(
                            R.string.clearing_entry_codes
                        )
                    }
                    is DisconnectKeypadViewModel.ViewState.ConnectedToLock -> {
                        statusMessage.value = context.getString(
                            R.string.deleting_keypad
                        )
                    }
                    is DisconnectKeypadViewModel.ViewState.DisconnectedKeypad -> {
                        // The code is stored before the flags change, so the dialog shows the code
                        // from this state when it first appears.
                        resetCode.value =
                            (result.value as DisconnectKeypadViewModel.ViewState.DisconnectedKeypad).resetCode
                        showDisconnectedKeypad(
                            isProgressVisible,
                            isFailedDialogVisible,
                            isBlinkingVisible,
                            isConnectionFailedVisible
                        )
                    }
                    is DisconnectKeypadViewModel.ViewState.RemovedKeypad -> {
                        statusMessage.value = context.getString(
                            R.string.wait_a_moment
                        )
                        showProgress(
                            isProgressVisible,
                            isFailedDialogVisible,
                            isBlinkingVisible,
                            isConnectionFailedVisible
                        )
                    }
                    else -> {
                        // ignored
                    }
                }
            }
            is ViewModelResult.Failure -> {
                // Error code 6 shows the generic failure dialog, 0 the connection-failed dialog
                val error = result.suplErrCode
                // Any code other than 6 or 0 changes nothing, so a spinner that is already showing
                // stays up.
                if (error == 6) {
                    showDisconnectFailed(
                        isProgressVisible,
                        isFailedDialogVisible,
                        isBlinkingVisible,
                        isConnectionFailedVisible
                    )
                } else if (error == 0) {
                    showConnectionFailed(
                        isProgressVisible,
                        isFailedDialogVisible,
                        isBlinkingVisible,
                        isConnectionFailedVisible
                    )
                }
            }
            is ViewModelResult.Processing -> {
                // Only a progress value of exactly 0.5f shows the spinner; every other Processing
                // value is ignored.
                if (result.progress == 0.5f) {
                    // lockName is read when the effect runs; because the effect is keyed only on
                    // viewState, a later name change does not update this text.
                    statusMessage.value = context.getString(
                        R.string.connecting_to,
                        lockName
                    )
                    showProgress(
                        isProgressVisible,
                        isFailedDialogVisible,
                        isBlinkingVisible,
                        isConnectionFailedVisible
                    )
                }
            }
            else -> {
                // ignored
            }
        }
    }

    // The base screen is always composed; the overlays below are emitted after it, so they draw on
    // top.
    SingleButtonInformationScreen(
        title = title,
        infoMessage = content,
        primaryButtonText = primaryButtonText,
        onBackClick = { controller.popBackStack() },
        onPrimaryClick = { viewModel.disconnectKeypad() },
        showBackIcon = true
    )

    if (isProgressVisible.value) {
        PelneTroProgressSpinnerModal(text = statusMessage.value)
    }

    if (isFailedDialogVisible.value) {
        FailedDialog(
            onDismiss = { hideFailedDialog(isFailedDialogVisible) },
        )
    }

    if (isConnectionFailedVisible.value) {
        // Retry calls disconnectKeypad but does not clear this flag; the dialog closes only when a
        // later state runs a show helper, such as the one for Processing at 0.5f.
        BleConnectionFailedDialog(
            lockName = lockName,
            onDismiss = {
                hideConnectionFailedDialog(isConnectionFailedVisible)
            },
            onConfirm = { viewModel.disconnectKeypad() }
        )
    }

    if (isBlinkingVisible.value) {
        // The dialog is hidden before removeKeypadFromLock is called; the RemovedKeypad state that
        // follows brings up the spinner with the wait message.
        DisconnectedKeypadDialog(
            resetCode = resetCode.value,
            onConfirm = {
                hideBlinking(isBlinkingVisible)
                viewModel.removeKeypadFromLock()
            }
        )
    }
}

@Composable
@Preview
fun DisconnectKeypadScreenPreview() {
    // Uses every default: an empty lock id, a fresh NavController and a no-op completion callback.
    DisconnectKeypadScreen()
}

/**
 * A one-button alert with the reset code formatted into its text; its only action is the confirm
 * callback passed in.
 */
@Composable
fun DisconnectedKeypadDialog(
    resetCode: String,
    onConfirm: () -> Unit
) {
    PelneTroAlertDialog(
        title = stringResource(id = R.string.keypad_disconnected),
        text = stringResource(
            id = R.string.disconnect_keypad_enter_code,
            resetCode
        ),
        rightButtonText = stringResource(id = R.string.keypad_blinking),
        rightButtonAction = onConfirm
    )
}

/**
 * A one-button alert whose button runs onDismiss, which the screen uses to clear the failure flag.
 */
@Composable
fun FailedDialog(
    onDismiss: () -> Unit
) {
    PelneTroAlertDialog(
        title = stringResource(id = R.string.disconnect_failed),
        text = stringResource(id = R.string.error_message_content),
        rightButtonText = stringResource(id = R.string.all_ok),
        rightButtonAction = onDismiss
    )
}

/**
 * Clears all four flags and then turns on only the connection-failed flag. For example, a spinner
 * left on from Processing is taken down when error 0 arrives.
 */
private fun showConnectionFailed(
    isProgressVisible: MutableState<Boolean>,
    isFailedDialogVisible: MutableState<Boolean>,
    isBlinkingVisible: MutableState<Boolean>,
    isConnectionFailedVisible: MutableState<Boolean>
) {
    hideProgress(isProgressVisible)
    hideFailedDialog(isFailedDialogVisible)
    hideBlinking(isBlinkingVisible)
    hideConnectionFailed(isConnectionFailedVisible)
    showConnectionFailedDialog(isConnectionFailedVisible)
}

/**
 * Follows the same clear-then-set order, leaving only the generic failure dialog visible.
 */
private fun showDisconnectFailed(
    isProgressVisible: MutableState<Boolean>,
    isFailedDialogVisible: MutableState<Boolean>,
    isBlinkingVisible: MutableState<Boolean>,
    isConnectionFailedVisible: MutableState<Boolean>
) {
    hideProgress(isProgressVisible)
    hideFailedDialog(isFailedDialogVisible)
    hideBlinking(isBlinkingVisible)
    hideConnectionFailed(isConnectionFailedVisible)
    showFailedDialog(isFailedDialogVisible)
}

/**
 * Follows the same clear-then-set order, leaving only the reset-code dialog visible.
 */
private fun showDisconnectedKeypad(
    isProgressVisible: MutableState<Boolean>,
    isFailedDialogVisible: MutableState<Boolean>,
    isBlinkingVisible: MutableState<Boolean>,
    isConnectionFailedVisible: MutableState<Boolean>
) {
    hideProgress(isProgressVisible)
    hideFailedDialog(isFailedDialogVisible)
    hideBlinking(isBlinkingVisible)
    hideConnectionFailed(isConnectionFailedVisible)
    showBlinking(isBlinkingVisible)
}

/**
 * This four-argument overload clears every flag. The last line calls the one-argument overload,
 * which Kotlin selects by the number of arguments.
 */
private fun showProgress(
    isProgressVisible: MutableState<Boolean>,
    isFailedDialogVisible: MutableState<Boolean>,
    isBlinkingVisible: MutableState<Boolean>,
    isConnectionFailedVisible: MutableState<Boolean>
) {
    hideProgress(isProgressVisible)
    hideFailedDialog(isFailedDialogVisible)
    hideBlinking(isBlinkingVisible)
    hideConnectionFailed(isConnectionFailedVisible)
    showProgress(isProgressVisible)
}

private fun hideProgress(isProgressVisible: MutableState<Boolean>) {
    isProgressVisible.value = false
}

private fun showProgress(isProgressVisible: MutableState<Boolean>) {
    isProgressVisible.value = true
}

private fun hideFailedDialog(isFailedDialogVisible: MutableState<Boolean>) {
    isFailedDialogVisible.value = false
}

private fun showFailedDialog(isFailedDialogVisible: MutableState<Boolean>) {
    isFailedDialogVisible.value = true
}

private fun hideBlinking(isBlinkingVisible: MutableState<Boolean>) {
    isBlinkingVisible.value = false
}

private fun showBlinking(isBlinkingVisible: MutableState<Boolean>) {
    isBlinkingVisible.value = true
}

/**
 * Sets the same flag to false as hideConnectionFailedDialog below; the show helpers use this one,
 * and the dialog's dismiss callback uses the other.
 */
private fun hideConnectionFailed(isConnectionFailedVisible: MutableState<Boolean>) {
    isConnectionFailedVisible.value = false
}

private fun showConnectionFailedDialog(isConnectionFailedVisible: MutableState<Boolean>) {
    isConnectionFailedVisible.value = true
}

private fun hideConnectionFailedDialog(isConnectionFailedVisible: MutableState<Boolean>) {
    isConnectionFailedVisible.value = false
}
