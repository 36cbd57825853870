/*
 * Zero-argument callback whose invoke does nothing; AlreadySetupPreviewLambda passes it as
 * onDismissSetup.
 */
package com.brabefen.luna.cameras.onboarding.screens

object AlreadySetupNoOpAction
    : kotlin.Function0<kotlin.Unit>
{
    override operator fun invoke()
    {
    }
}
