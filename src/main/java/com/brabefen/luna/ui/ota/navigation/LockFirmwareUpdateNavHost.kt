/*
 * Hosts the lock firmware update flow as four destinations (info, check, update and up-to-date),
 * all driven by one view model supplied by the caller. The flow starts at the info screen unless
 * another start destination is given. Leaving the flow is handed back to the caller through
 * onClose or onPopBackStackOrClose.
 */
package com.brabefen.luna.ui.ota.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.ui.animation.defaultHorizontalEnterTransition
import com.brabefen.luna.ui.animation.defaultHorizontalExitTransition
import com.brabefen.luna.ui.ota.LockFirmwareUpdateViewModel

@Composable
fun LockFirmwareUpdateNavHost(
    onClose: () -> Unit,
    onPopBackStackOrClose: () -> Unit,
    modifier: Modifier = Modifier,
    controller: NavHostController = rememberNavController(),
    startDestination: Any = LockFirmwareInfoRoute,
    viewModel: LockFirmwareUpdateViewModel,
) {
    // Back navigation calls the same transition helpers with true, so it animates differently from
    // forward navigation.
    NavHost(
        navController = controller,
        startDestination = startDestination,
        modifier = modifier,
        enterTransition = { defaultHorizontalEnterTransition() },
        exitTransition = { defaultHorizontalExitTransition() },
        popEnterTransition = { defaultHorizontalEnterTransition(true) },
        popExitTransition = { defaultHorizontalExitTransition(true) },
    ) {
        // Back from the info screen calls onClose rather than onPopBackStackOrClose. Checking for
        // updates navigates to the check screen first, then asks the view model to recheck.
        lockFirmwareInfoScreen(
            onBack = onClose,
            onCheckForUpdate = {
                controller.navigateToLockFirmwareCheck()
                viewModel.recheckFirmware()
            },
            viewModel = viewModel,
        )
        // Installing updates and an update already in progress both lead to the same update
        // screen.
        lockFirmwareCheckScreen(
            onClose = onPopBackStackOrClose,
            onLater = onPopBackStackOrClose,
            onInstallUpdates = { controller.navigateToLockFirmwareUpdate() },
            onUpToDate = { controller.navigateToLockFirmwareUpToDate() },
            onUpdating = { controller.navigateToLockFirmwareUpdate() },
            viewModel = viewModel,
        )
        lockFirmwareUpdateScreen(
            onUpToDate = { controller.navigateToLockFirmwareUpToDate() },
            onClose = onPopBackStackOrClose,
            viewModel = viewModel,
        )
        // The up-to-date screen is the end of the flow, so completing it only leaves through
        // onPopBackStackOrClose.
        lockFirmwareUpToDateScreen(
            onComplete = onPopBackStackOrClose,
        )
    }
}
