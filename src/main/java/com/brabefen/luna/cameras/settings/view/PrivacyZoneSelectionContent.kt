/*
 * Shows the privacy zone editor for the loaded camera, with saving wired to the view model and
 * navigation to the controller. A save goes through SetPrivacyZonesRef to setPrivacyZones, while
 * the onZoneSaved callback pushes the saved route.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult

internal class PrivacyZoneSelectionContent(
    private val viewResult: State<ViewModelResult<CameraSettingsViewModel.CameraViewState>>,
    private val controller: NavHostController,
    private val model: CameraSettingsViewModel
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Until the view result is Success this composable draws nothing, so loading and error
        // states leave it empty.
        val camera = (viewResult.value as? ViewModelResult.Success)?.value ?: return
        val currentZones = camera.settings.privacyZones

        CameraSubSelectZones(
            viewModel = model,
            camera = camera.camera,
            detectionZones = currentZones,
            onZoneSaved = NavigateToZoneSavedAction(controller),
            onNavigateBack = PopBackStackRefC(controller),
            onSave = SetPrivacyZonesRef(model),
            type = ZoneType.Privacy
        )
    }
}
