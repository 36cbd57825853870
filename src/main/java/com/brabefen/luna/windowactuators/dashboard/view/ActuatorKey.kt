/*
 * Supplies the grid key for an actuator item as its actuatorId, so the key follows the actuator
 * and not its position.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import com.brabefen.luna.windowactuators.model.settings.WindowActuatorActuator

@Suppress("FunctionName")
private object ActuatorKey : (Int, WindowActuatorActuator) -> Any {
    override fun invoke(index: Int, actuator: WindowActuatorActuator): Any {
        return actuator.actuatorId
    }
}
