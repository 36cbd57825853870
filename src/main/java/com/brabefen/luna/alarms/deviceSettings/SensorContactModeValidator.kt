/*
 * Supplies a stateless, function-typed check for sensor contact modes, shared through one
 * companion instance.
 */
package com.brabefen.luna.alarms.deviceSettings

import com.brabefen.luna.alarms.SensorContactMode

/**
 * Callers can invoke it directly, as validator(mode).
 */
class SensorContactModeValidator : (SensorContactMode) -> Unit {
    companion object {
        val instance = SensorContactModeValidator()
    }

    override fun invoke(mode: SensorContactMode) {
        // Accepts any mode; nothing to do.
    }
}
