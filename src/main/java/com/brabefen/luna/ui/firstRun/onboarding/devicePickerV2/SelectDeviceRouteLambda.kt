/*
 * Renders the device picker for the select-device route, keyed by the destination on top of the
 * view model's destination stack. Back pops the nav back stack, exit quits through the activity,
 * and a picked model goes to device-found handling.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class SelectDeviceRouteLambda(
    private val activity: DevicePickerActivityV2,
    private val navController: NavHostController,
) {
    @Composable
    fun content(scope: AnimatedVisibilityScope, it: NavBackStackEntry) {
        // Reads the top entry without removing it. Emptiness is checked first, so an empty stack
        // yields null rather than a call to peek.
        val destination = if (!activity.onboardViewModel.destinationStack.empty()) {
            activity.onboardViewModel.destinationStack.peek()
        } else {
            null
        }
        DevicePickerScreen(
            // Falls back to the start screen when no destination is stacked
            key = destination?.destination ?: "start",
            onNavigateBack = PopBackStackAction(navController),
            onExit = QuitFunctionReference(activity),
            onItemClicked = ModelSelectedAction(activity, navController),
            onboardNewDeviceViewModel = activity.onboardViewModel,
            logger = DevicePickerActivityV2.logger,
        )
    }
}
