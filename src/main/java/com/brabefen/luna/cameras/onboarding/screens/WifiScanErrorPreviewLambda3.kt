package com.brabefen.luna.cameras.onboarding.screens

import androidx.compose.runtime.Composable
import com.brabefen.luna.utils.viewmodel.ViewModelResult

/**
 * Shows Content in a failure state built from a message only, unlike WifiDisabledPreviewLambda5,
 * which also passes a throwable.
 */
internal val WifiScanErrorPreviewLambda3: @Composable () -> Unit =
{
    Content(
        state = ViewModelResult.Failure.Factory.forEvent(failureMessage = "Error Scanning"),
        currentSsid = "",
        onContinueClick = WifiScanErrorNoOpPair,
        onQrCodeClick = WifiScanErrorNoOpAction1,
        oem = "D4P6R00093",
        onContinueRetryClick = WifiScanErrorNoOpAction2,
        onScanRetryClick = WifiScanErrorNoOpAction3
    )
}
