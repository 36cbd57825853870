/*
 * Renders the location picker for one camera in the settings flow, drawing nothing until the
 * settings state has loaded successfully and the camera has a house ID. The chosen location is
 * passed to the view model's setLocation, and leaving the picker pops one entry off the navigation
 * stack.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.ui.common.universal.location.ChangeLocationNavHost
import com.brabefen.luna.utils.viewmodel.ViewModelResult

class ChangeLocationContent(
    private val viewResult: State<ViewModelResult<CameraSettingsViewModel.CameraViewState>>,
    private val model: CameraSettingsViewModel,
    private val controller: NavHostController,
    private val index: Int
) {
    @Composable
    fun renderChangeLocation(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        // A loading or failed result fails this cast and yields null, so nothing below is
        // rendered.
        val camera = (viewResult.value as? ViewModelResult.Success<CameraSettingsViewModel.CameraViewState>)
            ?.value?.camera
        if (camera != null) {
            camera.houseID?.also {
                // The constructor's index is passed straight through as iconRes.
                ChangeLocationNavHost(
                    houseId = it,
                    initialSelectedLocationName = camera.locationName,
                    iconRes = index,
                    saveLocation = model::setLocation,
                    onNavigateBack = { controller.popBackStack() })
            }
        }
    }
}
