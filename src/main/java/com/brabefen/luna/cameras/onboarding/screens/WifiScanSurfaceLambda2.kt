/*
 * Wraps WifiScanPreviewLambda1 in a Material Surface, which supplies its background and content
 * colors.
 */
package com.brabefen.luna.cameras.onboarding.screens

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

internal val WifiScanSurfaceLambda2: @Composable () -> Unit =
{
    Surface(
        content = WifiScanPreviewLambda1
    )
}
