/*
 * Shows an error screen for a failed keypad reset, with the message chosen by the error type. The
 * close button pops the navigation back stack to the device settings route, and the retry button
 * runs the caller's onAction. The retry button only appears when isEnabled is true, and closing
 * never calls onAction.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.settings.keypad.pandora.model.PandoraResetErrorType

@Composable
fun PandoraResetNoConnectionScreen(
    isEnabled: Boolean = false,
    controller: NavController = rememberNavController(),
    errorType: PandoraResetErrorType,
    onAction: () -> Unit = {}
) {
    // Returns to the device settings screen
    fun onCancel() {
        // Passing inclusive false keeps "DEVICE_SETTINGS" as the visible destination; if that
        // route is not on the back stack, nothing is popped.
        controller.popBackStack(
            "DEVICE_SETTINGS",
            false
        )
    }

    ErrorScreen(
        message = when (errorType) {
            PandoraResetErrorType.NO_NETWORK_CONNECTION -> stringResource(R.string.pandora_reset_keypad_error_content)
            PandoraResetErrorType.NO_KEYPAD_CONNECTION -> stringResource(R.string.pandora_reset_keypad_no_connection_content)
            PandoraResetErrorType.NO_LOCK_CONNECTION -> stringResource(R.string.pandora_reset_keypad_no_lock_content)
            PandoraResetErrorType.ERROR_GENERIC_CONNECTION -> stringResource(R.string.pandora_reset_failure_general_content)
        },
        title = stringResource(R.string.pandora_reset_keypad_no_connection_title),
        textAlign = TextAlign.Center,
        showBack = false,
        showClose = true,
        showPrimary = isEnabled,
        showSecondary = false,
        showTertiary = false,
        primaryText = stringResource(R.string.all_try_again),
        onPrimaryClick = onAction,
        onCloseClick = ::onCancel
    )
}

@Composable
@Preview
fun PandoraResetNoConnectionScreenPreview() {
    // With the default isEnabled of false, the preview shows no retry button.
    PandoraResetNoConnectionScreen(errorType = PandoraResetErrorType.NO_NETWORK_CONNECTION)
}
