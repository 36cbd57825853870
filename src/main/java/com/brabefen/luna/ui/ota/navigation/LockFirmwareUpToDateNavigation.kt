/*
 * Registers the up-to-date destination, whose only action is onComplete, and gives the call that
 * opens it.
 */
package com.brabefen.luna.ui.ota.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.brabefen.luna.ui.ota.LockFirmwareUpToDateScreen

fun NavGraphBuilder.lockFirmwareUpToDateScreen(
    onComplete: () -> Unit
) {
    composable<LockFirmwareUpToDateRoute> {
        LockFirmwareUpToDateScreen(
            onComplete = onComplete
        )
    }
}

/**
 * Null options keep the controller's defaults.
 */
fun NavController.navigateToLockFirmwareUpToDate(navOptions: NavOptions? = null) {
    navigate(LockFirmwareUpToDateRoute, navOptions)
}
