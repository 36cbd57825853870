/*
 * Composable lambda that renders Content in a failure state built only from the message "Error
 * Scanning" with no cause, plus an empty image URL and callbacks that do nothing.
 */
package com.brabefen.luna.cameras.onboarding.screens

import androidx.compose.runtime.Composable
import com.brabefen.luna.utils.viewmodel.ViewModelResult

internal val WifiScanErrorPreviewLambda3: @Composable () -> Unit =
{
    Content(
        viewState = ViewModelResult.Failure.Factory.forEvent(errorMessage = "Error Scanning"),
        productImageUrl = "",
        onNetworkSelected = WifiScanErrorNoOpPair,
        onNavigateBack = WifiScanErrorNoOpAction1,
        serialNumber = "D4P6R00093",
        onRescan = WifiScanErrorNoOpAction2,
        onCleanUp = WifiScanErrorNoOpAction3
    )
}
