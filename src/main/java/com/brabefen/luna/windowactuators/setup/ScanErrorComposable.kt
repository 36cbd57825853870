/*
 * Renders the hub scan error screen for one navigation destination, taking the error type from the
 * back stack entry's arguments. Going back finishes the hub activity with result 1002, and any
 * intent the screen raises is started from the activity.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brabefen.luna.windowactuators.model.setup.ScanErrorType
import com.brabefen.luna.windowactuators.setup.view.WindowActuatorHubScanErrorScreen

class ScanErrorComposable(private val activity: WindowActuatorSetupHubActivity, private val controller: NavHostController): @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {
        // A null, absent or non-ScanErrorType argument falls back to NO_FOUND.
        WindowActuatorHubScanErrorScreen(viewModel = activity.viewModel,
            navController = controller,
            type = backStackEntry.arguments?.getSerializable("scan_error_type") as? ScanErrorType
                ?: ScanErrorType.NO_FOUND,
            onGoBack = FinishWithResult(activity),
            onActivityIntent = StartActivityAction(activity))
    }

}
