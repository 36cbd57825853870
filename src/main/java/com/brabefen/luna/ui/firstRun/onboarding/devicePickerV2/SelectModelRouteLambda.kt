/*
 * Renders the device picker for the select-model route with the same callbacks as the
 * select-device route. Unlike that route, it requires a destination on top of the view model's
 * stack and has no fallback key.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class SelectModelRouteLambda(
    private val activity: DevicePickerActivityV2,
    private val navController: NavHostController,
) {
    @Composable
    fun content(scope: AnimatedVisibilityScope, it: NavBackStackEntry) {
        val destination = activity.onboardViewModel.destinationStack.peek()
        // Without a destination there is no key to show, so the error is logged and this route
        // composes nothing.
        if (destination == null) {
            DevicePickerActivityV2.logger.error("device picker viewModule destination stack is null")
        } else {
            DevicePickerScreen(
                key = destination.destination,
                onNavigateBack = PopBackStackAction(navController),
                onExit = QuitFunctionReference(activity),
                onItemClicked = ModelSelectedAction(activity, navController),
                onboardNewDeviceViewModel = activity.onboardViewModel,
                logger = DevicePickerActivityV2.logger,
            )
        }
    }
}
