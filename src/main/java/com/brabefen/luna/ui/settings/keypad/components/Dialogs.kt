/*
 * Shows a two-button alert when a BLE connection to a lock fails, with the lock name formatted
 * into the message text.
 */
package com.brabefen.luna.ui.settings.keypad.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog

@Composable
fun BleConnectionFailedDialog(
    lockName: String,
    onDismiss: () -> Unit = NoOpDismissAction,
    onConfirm: () -> Unit = NoOpConfirmAction,
) {
    // Cancel and an outside dismissal both run onDismiss, while the try-again button runs
    // onConfirm; both default to this package's no-op objects.
    PelneTroAlertDialog(
        title = stringResource(id = R.string.connection_failed),
        text = stringResource(id = R.string.lock_connection_fail, lockName),
        leftButtonText = stringResource(id = R.string.all_cancel),
        rightButtonText = stringResource(id = R.string.try_again),
        leftButtonAction = onDismiss,
        rightButtonAction = onConfirm,
        onDismissRequest = onDismiss
    )
}
