/*
 * Turns a successful setup lookup into a gate: Success only when the device does not already
 * exist, otherwise a Failure "device registered".
 */
package com.brabefen.luna.network.http

import com.brabefen.luna.alarms.data.dto.DeviceSetupResponse
import com.brabefen.luna.utils.AuResult

object DeviceRegisteredCheck : (AuResult.Success<DeviceSetupResponse>) -> AuResult<Unit> {
    override fun invoke(it: AuResult.Success<DeviceSetupResponse>): AuResult<Unit> {
        return if (!it.value.exists)
            AuResult.Success(Unit)
        else
            AuResult.Failure(
                Throwable("device registered")
            )
    }
}
