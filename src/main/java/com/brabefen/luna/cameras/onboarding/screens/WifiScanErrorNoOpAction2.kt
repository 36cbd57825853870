package com.brabefen.luna.cameras.onboarding.screens

/**
 * Passed as onRescan in WifiScanErrorPreviewLambda3; invoking it does nothing.
 */
object WifiScanErrorNoOpAction2
    : kotlin.Function0<kotlin.Unit>
{
    override operator fun invoke()
    {
    }
}
