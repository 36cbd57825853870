/*
 * Turns the picker activity into a composable destination. renderContent draws DevicePickerScreen
 * and wires its back action to finish, its exit action to onQuit, and item clicks to
 * onboardingDeviceFound. That way the activity decides every next step.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class DevicePickerContent(
    private val activity: DevicePickerActivityV2,
    private val navController: NavHostController
){
    @Composable
    fun renderContent(
        animatedVisibilityScope: AnimatedVisibilityScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        DevicePickerScreen(
            key = "start",
            onNavigateBack = activity::finish,
            onExit = activity::onQuit,
            onItemClicked = {
                activity.onboardingDeviceFound(
                    navController,
                    navController.currentDestination?.route,
                    it.universalDeviceID
                )
            },
            onboardNewDeviceViewModel = activity.onboardViewModel,
            logger = DevicePickerActivityV2.logger
        )
    }
}
