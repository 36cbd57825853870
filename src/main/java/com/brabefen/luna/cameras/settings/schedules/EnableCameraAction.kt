/*
 * Radio-item callback that sets the view model's action to ENABLE_CAMERA, whatever Boolean it
 * receives.
 */
package com.brabefen.luna.cameras.settings.schedules

class EnableCameraAction(private val model: CameraSchedulesViewModel) : (Boolean) -> Unit {
    override fun invoke(model: Boolean) {
        this.model.setAction(CameraScheduleType.ENABLE_CAMERA)
    }
}
