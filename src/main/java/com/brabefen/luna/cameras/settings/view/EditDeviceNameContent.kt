/*
 * Shows the device-name editor as a navigation destination. It passes the shared settings view
 * model and a title resource chosen by the caller to CameraSubEditDeviceName.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel

internal class EditDeviceNameContent(
    private val model: CameraSettingsViewModel,
    private val nameResId: Int,
    private val controller: NavHostController
) {

    @Composable
    fun Content(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // The view model is supplied by the caller, not created here.
        CameraSubEditDeviceName(
            viewModel = model,
            titleResId = nameResId,
            onTopAppBarClickLeft = { controller.popBackStack() }
        )
    }
}
