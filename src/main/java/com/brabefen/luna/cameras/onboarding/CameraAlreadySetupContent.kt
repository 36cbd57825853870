package com.brabefen.luna.cameras.onboarding

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.cameras.onboarding.screens.CameraAlreadySetupScreen

/**
 * Shown when the scanned camera is already set up. It displays the given product image and serial, and
 * leaves the done behaviour to the caller.
 */
class CameraAlreadySetupContent(
    private val productImageUrl: String,
    private val serialNumber: String,
    private val onDone: () -> Unit,
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        CameraAlreadySetupScreen(
            productImageUrl = productImageUrl,
            serialNumber = serialNumber,
            onDismissSetup = onDone
        )
    }
}
