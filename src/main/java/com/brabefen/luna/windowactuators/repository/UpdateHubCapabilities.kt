package com.brabefen.luna.windowactuators.repository

import com.brabefen.luna.utils.AuResult
import kotlin.Unit

/**
 * Updates the hub capabilities of the given system
 * @param systemRepository The system repository
 * @param systemId The system Id
 *
 * @return a successful or failure result
 */
internal suspend fun updateHubCapabilities(
    systemRepository: WindowActuatorSystemRepository,
    systemId: String,
): AuResult<Unit> {
    // Only the system id is passed; the repository's success or failure is returned as is.
    return systemRepository.hubCapabilitiesRepository.update(systemId)
}
