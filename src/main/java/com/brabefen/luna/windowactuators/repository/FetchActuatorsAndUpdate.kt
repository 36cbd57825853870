/*
 * Suspending shortcut that asks the system repository's actuator repository to fetch and update
 * one system's actuators, passing its result through unchanged.
 */
package com.brabefen.luna.windowactuators.repository

import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorActuator

internal suspend fun fetchActuatorsAndUpdate(systemRepository: WindowActuatorSystemRepository, systemId: String): AuResult<List<WindowActuatorActuator>> {
    return systemRepository.actuatorRepository.getWindowActuatorAndUpdate(systemId)
}
