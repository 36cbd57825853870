package com.brabefen.luna.cameras.onboarding.screens

/**
 * Passed as onNavigateBack in WifiScanPreviewLambda1; invoking it does nothing.
 */
object WifiScanPreviewNoOpAction1
    : kotlin.Function0<kotlin.Unit>
{
    override operator fun invoke()
    {
    }
}
