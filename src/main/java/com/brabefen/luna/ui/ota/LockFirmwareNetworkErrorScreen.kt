/*
 * Fills the shared ErrorScreen with fixed network-error text and a retry button, and previews it
 * with no-op callbacks.
 */
package com.brabefen.luna.ui.ota

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ErrorScreen

@Composable
fun LockFirmwareNetworkErrorScreen(
    onClose: () -> Unit,
    onRetry: () -> Unit,
) {
    // The back control, not a close one, calls onClose, and the primary button calls onRetry;
    // close and tertiary actions stay hidden.
    ErrorScreen(
        title = stringResource(R.string.all_error),
        message = stringResource(R.string.network_error_dialog_content_v2),
        textAlign = TextAlign.Center,
        showBack = true,
        showClose = false,
        showTertiary = false,
        primaryText = stringResource(R.string.all_try_again),
        onBackClick = onClose,
        onPrimaryClick = onRetry
    )
}

@Preview
@Composable
fun LockFirmwareNetworkErrorScreenPreview() {
    LockFirmwareNetworkErrorScreen({}, {})
}
