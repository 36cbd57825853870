/*
 * Radio-item callback that sets the view model's action to DISABLE_MOTION_ALERTS, whatever Boolean
 * it receives.
 */
package com.brabefen.luna.cameras.settings.schedules

class DisableMotionAlertsAction(private val model: CameraSchedulesViewModel) : (Boolean) -> Unit {
    override fun invoke(model: Boolean) {
        this.model.setAction(CameraScheduleType.DISABLE_MOTION_ALERTS)
    }
}
