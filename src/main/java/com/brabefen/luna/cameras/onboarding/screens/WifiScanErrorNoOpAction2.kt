package com.brabefen.luna.cameras.onboarding.screens

/**
 * Passed as onContinueRetryClick in WifiScanErrorPreviewLambda3; invoking it does nothing.
 */
object WifiScanErrorNoOpAction2
    : kotlin.Function0<kotlin.Unit>
{
    override operator fun invoke()
    {
    }
}
