/*
 * Uses the remoteId as a remote item's grid key, so the key follows the remote and not its
 * position.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import com.brabefen.luna.windowactuators.model.settings.WindowActuatorRemote

@Suppress("FunctionName")
private object RemoteKey : (Int, WindowActuatorRemote) -> Any {
    override fun invoke(index: Int, remote: WindowActuatorRemote): Any {
        return remote.remoteId
    }
}
