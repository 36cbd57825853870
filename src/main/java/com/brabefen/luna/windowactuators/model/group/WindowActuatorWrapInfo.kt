/*
 * Wraps an actuator with mutable display flags, and compares wraps only by actuatorId.
 */
package com.brabefen.luna.windowactuators.model.group

import com.brabefen.luna.windowactuators.model.settings.WindowActuatorActuator

data class WindowActuatorWrapInfo (
    val actuator: WindowActuatorActuator,
    var isSelected: Boolean = false,
    var isShownLocationName: Boolean = false
) {
    /**
     * Wraps with the same actuatorId are equal even when isSelected differs, so sets and contains
     * ignore selection state.
     */
    override fun equals(other: Any?): Boolean {
        return other is WindowActuatorWrapInfo && actuator.actuatorId == other.actuator.actuatorId
    }

    override fun hashCode(): Int {
        return actuator.actuatorId.hashCode()
    }
}
