package com.brabefen.luna.cameras.onboarding.screens

/**
 * Passed as onCleanUp in WifiScanPreviewLambda1; invoking it does nothing.
 */
object WifiScanPreviewNoOpAction3
    : kotlin.Function0<kotlin.Unit>
{
    override operator fun invoke()
    {
    }
}
