/*
 * Shows the confirmation screen for a camera that has joined a house, taking the camera and house
 * names from the shared onboarding state, and navigates to the installation_guide_entry route when
 * the screen reports that the device is registered.
 */
package com.brabefen.luna.cameras.onboarding

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brabefen.luna.cameras.onboarding.screens.DeviceAddedToHouseScreen

internal class DeviceAddedDestination(
    private val title: String,
    private val onboardingData: State<CameraOnboardViewModel.CameraOnboardingData>,
    private val navController: NavHostController,
) {
    @Composable
    fun DeviceAddedContent(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // The names are read from the shared state during composition, so later changes to the
        // onboarding data recompose this screen.
        DeviceAddedToHouseScreen(
            productImageUrl = title,
            cameraName = onboardingData.value.cameraName,
            houseName = onboardingData.value.houseName,
            onDeviceRegistered = {
                navController.navigate("installation_guide_entry")
            }
        )
    }
}
