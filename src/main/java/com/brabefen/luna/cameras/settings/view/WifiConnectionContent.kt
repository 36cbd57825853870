/*
 * Renders the camera Wi-Fi connection screen only when the camera view result is a success
 * carrying a non-null state, and renders nothing otherwise. Its back action uses
 * PopBackStackReference, and Continue navigates to MANAGE_WIFI_INSTRUCTION_STEP_1.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult

@Composable
private fun WifiConnectionContent(
    cameraViewResult: State<ViewModelResult<CameraSettingsViewModel.CameraViewState?>>,
    navController: NavHostController,
    scope: AnimatedVisibilityScope,
    backStackEntry: NavBackStackEntry,
) {
    // The safe cast and the safe calls turn loading, error or a null state into an early return
    // before anything is drawn.
    val camera = (cameraViewResult.value as? ViewModelResult.Success<CameraSettingsViewModel.CameraViewState?>)?.value?.camera
        ?: return

    CameraSubWifiConnection(//Camera Settings Nested
        camera = camera,
        onNavigateBack = PopBackStackReference(navController),
        onContinue = NavigateToWifiInstructions(navController)
    )
}
