/*
 * Copies the motion retrigger time from a view-state result into the view model's shared int
 * setting flow.
 */
package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.utils.viewmodel.ViewModelResult

import kotlinx.coroutines.flow.update

class MotionRetriggerUpdate(private val model: CameraSettingsViewModel) {
    suspend operator fun invoke(result: ViewModelResult<CameraSettingsViewModel.CameraViewState>) {
        // Without settings, video or a retrigger time it returns at once, and the flow keeps its
        // value.
        val settings = with(model) { result.getSettingsOrNull() }?.video?.motionRetriggerTime ?: return
        val value = settings.toInt()
        model.changeIntSettingFlow.update {
            it.copy(intValue = value).also {
                CameraSettingsViewModel.LOG.debug("Motion retrigger time from DB camera: ${it.intValue}")
            }
        }
    }
}
