/*
 * Composable lambda that renders Content in a failure state with the message "error wifi
 * disabled", an empty image URL, a sample serial number and callbacks that do nothing.
 */
package com.brabefen.luna.cameras.onboarding.screens

import androidx.compose.runtime.Composable
import com.brabefen.luna.utils.RxWifiManager
import com.brabefen.luna.utils.viewmodel.ViewModelResult

/**
 * Unlike WifiScanErrorPreviewLambda3, this failure also carries an
 * RxWifiManager.RxWifiManagerError as its cause.
 */
internal val WifiDisabledPreviewLambda5: @Composable () -> Unit =
{
    Content(
        viewState = ViewModelResult.Failure.Factory.forEvent(
            errorMessage = "error wifi disabled",
            cause =
                RxWifiManager.RxWifiManagerError("off", 0)
        ),
        productImageUrl = "",
        onNetworkSelected = WifiDisabledNoOpPair,
        onNavigateBack = WifiDisabledNoOpAction1,
        serialNumber = "D4P6R00093",
        onRescan = WifiDisabledNoOpAction2,
        onCleanUp = WifiDisabledNoOpAction3
    )
}
