/*
 * Copies the device speaker volume from a view-state result into the view model's shared int
 * setting flow.
 */
package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.utils.viewmodel.ViewModelResult

import kotlinx.coroutines.flow.update

class SpeakerVolumeUpdate(private val model: CameraSettingsViewModel) {
    suspend operator fun invoke(result: ViewModelResult<CameraSettingsViewModel.CameraViewState>) {
        // Without settings, device or a speaker volume it returns at once, and the flow keeps its
        // value.
        val settings = with(model) { result.getSettingsOrNull() }?.device?.speakerVolume ?: return
        val value = settings.toInt()
        model.changeIntSettingFlow.update {
            it.copy(intValue = value).also {
                CameraSettingsViewModel.LOG.debug("Speaker volume updated from DB camera: ${it.intValue}")
            }
        }
    }
}
