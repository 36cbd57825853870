package com.brabefen.luna.cameras.onboarding.screens

/**
 * Passed as onNavigateBack in WifiDisabledPreviewLambda5; invoking it does nothing.
 */
object WifiDisabledNoOpAction1
    : kotlin.Function0<kotlin.Unit>
{
    override operator fun invoke()
    {
    }
}
