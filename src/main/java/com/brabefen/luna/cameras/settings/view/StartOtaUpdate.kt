/*
 * Callback that starts an OTA update for the camera held in the view state captured at
 * construction, not any later state.
 */
package com.brabefen.luna.cameras.settings.view

import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel

class StartOtaUpdate(
    val viewModel: CameraSettingsViewModel,
    val viewState: CameraSettingsViewModel.CameraViewState
) : () -> Unit {

    override fun invoke() {
        viewModel.startOTAUpdate(viewState.camera)
    }
}
