/*
 * Composable lambda that renders CameraAlreadySetupScreen with fixed sample values and a dismiss
 * callback that does nothing.
 */
package com.brabefen.luna.cameras.onboarding.screens

import androidx.compose.runtime.Composable

internal val AlreadySetupPreviewLambda: @Composable () -> Unit =
{
    CameraAlreadySetupScreen(
        productImageUrl = "google.com",
        serialNumber = "D5P7R00022",
        onDismissSetup = AlreadySetupNoOpAction
    )
}
