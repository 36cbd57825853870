/*
 * Composable lambda that renders Content in the processing state from
 * ViewModelResult.Processing.Factory.forEvent(), with an empty image URL and serial number and a
 * no-op callback for every action.
 */
package com.brabefen.luna.cameras.onboarding.screens

import androidx.compose.runtime.Composable
import com.brabefen.luna.utils.viewmodel.ViewModelResult

internal val WifiScanPreviewLambda1: @Composable () -> Unit =
{
    Content(
        viewState = ViewModelResult.Processing.Factory.forEvent(),
        productImageUrl = "",
        onNetworkSelected = WifiScanPreviewNoOpPair,
        onNavigateBack = WifiScanPreviewNoOpAction1,
        serialNumber = "",
        onRescan = WifiScanPreviewNoOpAction2,
        onCleanUp = WifiScanPreviewNoOpAction3
    )
}
