package com.brabefen.luna.cameras.onboarding.screens

import androidx.compose.runtime.Composable
import com.brabefen.luna.utils.RxWifiManager
import com.brabefen.luna.utils.viewmodel.ViewModelResult

/**
 * Failure state that carries an RxWifiManager.RxWifiManagerError as well as a message, so Content
 * receives a throwable; all callbacks do nothing.
 */
internal val WifiDisabledPreviewLambda5: @Composable () -> Unit =
{
    Content(
        state = ViewModelResult.Failure.Factory.forEvent(
            failureMessage = "error wifi disabled",
            throwable =
                RxWifiManager.RxWifiManagerError("off", 0)
        ),
        currentSsid = "",
        onContinueClick = WifiDisabledNoOpPair,
        onQrCodeClick = WifiDisabledNoOpAction1,
        oem = "D4P6R00093",
        onContinueRetryClick = WifiDisabledNoOpAction2,
        onScanRetryClick = WifiDisabledNoOpAction3
    )
}
