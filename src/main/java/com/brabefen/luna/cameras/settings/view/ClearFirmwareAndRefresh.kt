/*
 * Callback that clears the firmware state, refreshes the camera and then pops one back stack
 * entry, in that order, all on the same view model.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel

class ClearFirmwareAndRefresh(
    val viewModel: CameraSettingsViewModel,
    val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        viewModel.clearFirmwareState()
        viewModel.refreshCamera()
        navController.popBackStack()
    }
}
