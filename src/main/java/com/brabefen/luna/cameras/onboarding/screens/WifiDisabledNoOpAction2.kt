package com.brabefen.luna.cameras.onboarding.screens

/**
 * Passed as onRescan in WifiDisabledPreviewLambda5; invoking it does nothing.
 */
object WifiDisabledNoOpAction2
    : kotlin.Function0<kotlin.Unit>
{
    override operator fun invoke()
    {
    }
}
