package com.brabefen.luna.cameras.onboarding.screens

/**
 * Passed as onRescan in WifiScanPreviewLambda1; invoking it does nothing.
 */
object WifiScanPreviewNoOpAction2
    : kotlin.Function0<kotlin.Unit>
{
    override operator fun invoke()
    {
    }
}
