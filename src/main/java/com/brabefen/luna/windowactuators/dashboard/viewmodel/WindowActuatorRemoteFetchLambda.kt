/*
 * A suspending supplier that loads the window actuator remotes for the captured id through the
 * view model's remote repository and returns its AuResult unchanged, so the caller handles success
 * or failure.
 */
package com.brabefen.luna.windowactuators.dashboard.viewmodel

import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorRemote

internal class WindowActuatorRemoteFetchLambda(
    private val model: WindowActuatorDashboardViewModel,
    private val id: String
) : SuspendingLambda<AuResult<List<WindowActuatorRemote>>> {

    override suspend fun invoke(): AuResult<List<WindowActuatorRemote>> {
        return model.remoteRepository.getWindowActuatorRemoteAndUpdate(id)
    }

}
