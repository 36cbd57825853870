/*
 * Suspending shortcut that asks the system repository's remote repository to fetch and update one
 * system's remotes, passing its result through unchanged.
 */
package com.brabefen.luna.windowactuators.repository

import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorRemote

internal suspend fun fetchRemotesAndUpdate(systemRepository: WindowActuatorSystemRepository, systemId: String): AuResult<List<WindowActuatorRemote>> {
    return systemRepository.remoteRepository.getWindowActuatorRemoteAndUpdate(systemId)
}
