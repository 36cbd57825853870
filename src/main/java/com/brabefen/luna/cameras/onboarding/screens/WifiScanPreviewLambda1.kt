package com.brabefen.luna.cameras.onboarding.screens

import androidx.compose.runtime.Composable
import com.brabefen.luna.utils.viewmodel.ViewModelResult

/**
 * Shows Content in the processing state, with empty currentSsid and oem, and every callback doing
 * nothing.
 */
internal val WifiScanPreviewLambda1: @Composable () -> Unit =
{
    Content(
        state = ViewModelResult.Processing.Factory.forEvent(),
        currentSsid = "",
        onContinueClick = WifiScanPreviewNoOpPair,
        onQrCodeClick = WifiScanPreviewNoOpAction1,
        oem = "",
        onContinueRetryClick = WifiScanPreviewNoOpAction2,
        onScanRetryClick = WifiScanPreviewNoOpAction3
    )
}
