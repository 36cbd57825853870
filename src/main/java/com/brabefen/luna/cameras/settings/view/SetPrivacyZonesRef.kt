/*
 * Adapts the view model into a single-argument callback that forwards each zone it receives to
 * setPrivacyZones, used as the editor's onSave.
 */
package com.brabefen.luna.cameras.settings.view

import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.model.doorbell.settings.EagleSettings

class SetPrivacyZonesRef(private val viewModel: CameraSettingsViewModel) : (EagleSettings.CameraZone) -> Unit {
    override fun invoke(zone: EagleSettings.CameraZone) {
        viewModel.setPrivacyZones(zone)
    }
}
