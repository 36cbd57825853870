/*
 * Shows the create-house screen, handing it the activity's view model, the nav controller and a
 * quit action that calls back into the activity.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.windowactuators.setup.view.WASetupCreateHouseScreen

/**
 * Navigation destination showing the create house screen.
 */
class CreateHouseDestination(
    private val activity: WindowActuatorSetupHubActivity,
    private val controller: NavHostController
) {

    @Composable
    fun CreateHouseContent(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        val viewModel = activity.viewModel
        // Reads the wa_need_back boolean route argument; when the entry has no arguments it
        // defaults to true, the same value NavigateToCreateHouseAction puts in its route.
        val needBackStack = entry.arguments?.getBoolean("wa_need_back") ?: true

        WASetupCreateHouseScreen(
            activityViewModel = viewModel,
            navController = controller,
            isNavArg = needBackStack,
            onQuitSetup = CreateHouseQuitReference(activity)
        )
    }
}
