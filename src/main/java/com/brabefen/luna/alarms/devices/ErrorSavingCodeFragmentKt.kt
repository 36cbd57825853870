/*
 * Renders the code-save failure screen by filling the shared ErrorScreen with localized strings
 * and passing the two callbacks through as its primary and tertiary click actions. The JvmName
 * annotation fixes the JVM class name of these top-level functions.
 */
@file:JvmName("ErrorSavingCodeFragmentKt")

package com.brabefen.luna.alarms.devices

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ErrorScreen

@Composable
fun ErrorSavingCodeScreen(
    onTryAgain: () -> Unit,
    onCreateCodeLater: () -> Unit
) {
    return ErrorScreen(
        title = stringResource(R.string.general_error_title),
        message = stringResource(R.string.device_setup_save_code_error_content),
        primaryText = stringResource(R.string.try_again),
        tertiaryText = stringResource(R.string.device_setup_save_code_tertiary_button_content),
        onPrimaryClick = onTryAgain,
        onTertiaryClick = onCreateCodeLater,
        showBack = false,
        showClose = false
    )
}

@Preview
@Composable
fun ErrorSavingCodeScreenPreview() {
    // Empty lambdas let the preview render without any navigation.
    ErrorSavingCodeScreen({}, {})
}
