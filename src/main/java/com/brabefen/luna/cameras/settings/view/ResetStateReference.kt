/*
 * Callback object that calls the camera settings view model's resetState each time it is invoked.
 */
package com.brabefen.luna.cameras.settings.view

import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel

class ResetStateReference(
    val viewModel: CameraSettingsViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.resetState()
    }
}
