/*
 * Renders the detection zone editor for the loaded camera, feeding it the stored zones from the
 * settings state. Saving goes through the view model's setDetectionZones, onZoneSaved moves to the
 * "SUB_DETECTION_ZONE_SAVED" route, and back pops one entry.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult

@Composable
fun AnimatedVisibilityScope.DetectionZonesContent(
    viewResult: State<ViewModelResult<CameraSettingsViewModel.CameraViewState>>,
    controller: NavHostController,
    model: CameraSettingsViewModel
) {
    val cameraResult = viewResult.value as? ViewModelResult.Success<CameraSettingsViewModel.CameraViewState>
    // Nothing is drawn until the result is Success, so loading and error states leave the screen
    // empty.
    cameraResult?.value?.also {
        val camera = it.camera
        CameraSubSelectZones(
            type = ZoneType.Detection,
            viewModel = model,
            camera = camera,
            detectionZones = it.settings.detectionZones,
            onZoneSaved = { controller.navigate("SUB_DETECTION_ZONE_SAVED") },
            onNavigateBack = { controller.popBackStack() },
            onSave = model::setDetectionZones
        )
    }
}
