package com.brabefen.luna.cameras.onboarding.screens

/**
 * Passed as onCleanUp in WifiDisabledPreviewLambda5; invoking it does nothing.
 */
object WifiDisabledNoOpAction3
    : kotlin.Function0<kotlin.Unit>
{
    override operator fun invoke()
    {
    }
}
