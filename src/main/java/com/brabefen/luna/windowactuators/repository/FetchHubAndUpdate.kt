/*
 * Suspending shortcut that fetches and updates the hub for the system named in the registration
 * data, of which only systemId is used.
 */
package com.brabefen.luna.windowactuators.repository

import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.windowactuators.model.WAHubRegistrationData
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHub

internal suspend fun fetchHubAndUpdate(systemRepository: WindowActuatorSystemRepository, data: WAHubRegistrationData): AuResult<WindowActuatorHub> {
    return systemRepository.hubRepository.getWindowActuatorHubAndUpdate(data.systemId)
}
