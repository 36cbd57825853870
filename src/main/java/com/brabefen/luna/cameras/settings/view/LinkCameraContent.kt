/*
 * Shows the flow for linking a camera to a lock as a navigation destination, feeding
 * LinkCameraToLockNavHost the house's locks from the shared view model, the camera view model and
 * a dismiss callback that pops the back stack.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

class LinkCameraContent(
    private val cameraId: Int,
    private val sharedViewModel: SharedUseCasesViewModel,
    private val houseId: String,
    private val navController: NavHostController,
    private val cameraViewModel: CameraSettingsViewModel
) {

    @Composable
    fun renderLinkCamera(
        scope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry
    ) {
        // cameraId is passed as the color argument, and the house's locks are copied into a new
        // List before being handed over.
        LinkCameraToLockNavHost(
            color = cameraId,
            locks = sharedViewModel.getHouseLocks(houseId).toList(),
            onDismiss = LinkBackStackReference(navController),
            cameraViewModel
        )
    }

    /**
     * Dismissing pops one destination, leaving the screen below the link flow on top.
     */
    private class LinkBackStackReference(private val navController: NavHostController) : () -> Unit {
        override operator fun invoke() {
            navController.popBackStack()
        }
    }
}
