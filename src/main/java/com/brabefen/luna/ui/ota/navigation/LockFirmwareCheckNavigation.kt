/*
 * Registers the firmware check destination in a navigation graph and gives the call that opens it.
 * The screen receives the caller's view model and five callbacks, so the graph's builder decides
 * where each outcome of the check leads.
 */
package com.brabefen.luna.ui.ota.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.brabefen.luna.ui.ota.LockFirmwareCheckScreen
import com.brabefen.luna.ui.ota.LockFirmwareUpdateViewModel

fun NavGraphBuilder.lockFirmwareCheckScreen(
    onClose: () -> Unit,
    onLater: () -> Unit,
    onUpdating: () -> Unit,
    onUpToDate: () -> Unit,
    onInstallUpdates: () -> Unit,
    viewModel: LockFirmwareUpdateViewModel
) {
    // The destination is matched by the route object's type, the same object that
    // navigateToLockFirmwareCheck passes.
    composable<LockFirmwareCheckRoute> {
        LockFirmwareCheckScreen(
            viewModel = viewModel,
            onClose = onClose,
            onLater = onLater,
            onUpdating = onUpdating,
            onUpToDate = onUpToDate,
            onInstallUpdates = onInstallUpdates
        )
    }
}

/**
 * With null options, the controller's default navigation behavior applies.
 */
fun NavController.navigateToLockFirmwareCheck(navOptions: NavOptions? = null) {
    navigate(LockFirmwareCheckRoute, navOptions)
}
