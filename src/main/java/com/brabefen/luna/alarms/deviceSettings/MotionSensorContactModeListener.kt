package com.brabefen.luna.alarms.deviceSettings

import com.brabefen.luna.alarms.SensorContactMode

/**
 * No-op listener for Motion Sensor contact mode changes.
 */
object MotionSensorContactModeListener : (SensorContactMode) -> Unit {
    /**
     * Every mode is ignored, so repeated or unchanged values have no effect.
     */
    override fun invoke(it: SensorContactMode) {}
}
