package com.brabefen.luna.cameras.onboarding

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brabefen.luna.cameras.onboarding.screens.DeviceAddedToHouseScreen

/**
 * Final onboarding confirmation. The camera and house names are read from onboardingData during
 * composition, so a new value recomposes the screen.
 */
internal class DeviceAddedDestination(
    private val title: String,
    private val onboardingData: State<CameraOnboardViewModel.CameraOnboardingData>,
    private val navController: NavHostController,
) {
    @Composable
    fun DeviceAddedContent(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        DeviceAddedToHouseScreen(
            title = title,
            cameraName = getOnboardingData(onboardingData).cameraName,
            houseName = getOnboardingData(onboardingData).houseName,
            redirectionHandler = {
                navController.navigate("installation_guide_entry")
            }
        )
    }
}
