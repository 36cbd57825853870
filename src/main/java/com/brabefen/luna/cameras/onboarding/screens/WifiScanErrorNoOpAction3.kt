package com.brabefen.luna.cameras.onboarding.screens

/**
 * Passed as onCleanUp in WifiScanErrorPreviewLambda3; invoking it does nothing.
 */
object WifiScanErrorNoOpAction3
    : kotlin.Function0<kotlin.Unit>
{
    override operator fun invoke()
    {
    }
}
