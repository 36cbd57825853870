/*
 * Shows a full-screen error with a retry button and a close icon, padded clear of the system bars,
 * and consumes system back presses so that back does not dismiss it.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ErrorScreen

/**
 * Both callbacks pass straight through: onTryAgain runs from the primary button and closeScreen
 * from the close icon.
 */
@Composable
fun VsFailureScreen(
    onTryAgain: () -> Unit,
    closeScreen: () -> Unit
) {
    // With back and tertiary hidden, retry and close are the only actions this screen turns on.
    ErrorScreen(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        title = stringResource(R.string.dialog_title_error),
        message = stringResource(R.string.error_something_went_wrong),
        showBack = false,
        showClose = true,
        showTertiary = false,
        primaryText = stringResource(R.string.try_again),
        onPrimaryClick = onTryAgain,
        onCloseClick = closeScreen
    )

    // Swallow system back presses while the error is shown
    BackHandler { }
}
