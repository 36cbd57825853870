package com.brabefen.luna.network.http

import com.brabefen.luna.alarms.data.dto.DeviceSetupResponse
import com.brabefen.luna.utils.AuResult

object DeviceRegisteredCheck : (AuResult.Success<DeviceSetupResponse>) -> Unit {
    // The result is built but not returned to the caller.
    override fun invoke(it: AuResult.Success<DeviceSetupResponse>) {
        // A device that does not exist yet maps to Success, and an existing one maps to Failure.
        if (!it.value.exists)
            AuResult.Success(Unit)
        else
            AuResult.Failure(
                Throwable("device registered")
            )
    }
}
