/*
 * Wraps the view model's auto OTA update setter as a (Boolean) -> Unit callback, passing each
 * toggle value through unchanged.
 */
package com.brabefen.luna.cameras.settings.view

import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel

class AutoUpdateToggle(
    val viewModel: CameraSettingsViewModel
) : (Boolean)->Unit {
    override fun invoke(enabled: Boolean) {
        viewModel.setAutoOTAUpdates(enabled)
    }

}
