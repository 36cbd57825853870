package com.brabefen.luna.alarms.deviceSettings

/**
 * No-op action for the Motion Sensor settings screen.
 */
object MotionSensorSettingsNoOpAction : () -> Unit {
    /**
     * Does nothing; as an object, one shared instance serves every caller.
     */
    override fun invoke() {}
}
