/*
 * Registers the firmware update destination in a navigation graph and provides a helper to
 * navigate to it.
 */
package com.brabefen.luna.ui.ota.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable

import com.brabefen.luna.ui.ota.LockFirmwareUpdateScreen
import com.brabefen.luna.ui.ota.LockFirmwareUpdateViewModel

/**
 * The view model is passed in rather than created here, so this screen shares its state with the
 * other destinations.
 */
fun NavGraphBuilder.lockFirmwareUpdateScreen(
    onUpToDate: () -> Unit,
    onClose: () -> Unit,
    viewModel: LockFirmwareUpdateViewModel,
) = composable<LockFirmwareUpdateRoute> {
    LockFirmwareUpdateScreen(
        viewModel = viewModel,
        onClose = onClose,
        onUpToDate = onUpToDate,
    )
}

/**
 * When navOptions is null, the navigation uses default options.
 */
fun NavController.navigateToLockFirmwareUpdate(navOptions: NavOptions? = null) = navigate(LockFirmwareUpdateRoute, navOptions)
