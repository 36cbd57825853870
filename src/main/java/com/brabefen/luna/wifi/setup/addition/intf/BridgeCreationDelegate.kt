/*
 * Contract for attaching a bridge to a device, returning updated device info or an addition error
 * code; calls may throw InterruptedException.
 */
package com.brabefen.luna.wifi.setup.addition.intf

import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.wifi.setup.addition.error.DeviceAdditionErrorCode
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo

interface BridgeCreationDelegate {
    @Throws(InterruptedException::class)
    fun createBridge(deviceInfo : DeviceInfo) : BasicOperationResult<DeviceInfo, DeviceAdditionErrorCode, Throwable>
}
