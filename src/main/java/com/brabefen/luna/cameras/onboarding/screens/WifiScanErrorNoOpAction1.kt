package com.brabefen.luna.cameras.onboarding.screens

/**
 * Passed as onNavigateBack in WifiScanErrorPreviewLambda3; invoking it does nothing.
 */
object WifiScanErrorNoOpAction1
    : kotlin.Function0<kotlin.Unit>
{
    override operator fun invoke()
    {
    }
}
