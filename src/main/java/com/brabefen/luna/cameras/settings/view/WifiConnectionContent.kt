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
    // Renders nothing unless the result is a success holding a non-null view state.
    val camera = (getCameraViewResult(cameraViewResult) as? ViewModelResult.Success)?.value?.camera
        ?: return

    // Close pops one entry; instructions push a new route on top.
    CameraSubWifiConnection(//Camera Settings Nested
        doorbell = camera,
        closeAction = PopBackStackReference(navController),
        navigateToInstructions = NavigateToWifiInstructions(navController)
    )
}
