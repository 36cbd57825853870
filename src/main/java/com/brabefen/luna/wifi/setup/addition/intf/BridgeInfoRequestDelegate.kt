/*
 * Contract for fetching bridge details for a device, returning updated device info or a
 * bridge-info error code; calls may throw InterruptedException.
 */
package com.brabefen.luna.wifi.setup.addition.intf

import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.wifi.setup.addition.error.BridgeInfoRequestErrorCode
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo

interface BridgeInfoRequestDelegate {
    @Throws(InterruptedException::class)
    fun requestBridgeInfo(deviceInfo : DeviceInfo) : BasicOperationResult<DeviceInfo, BridgeInfoRequestErrorCode, Throwable>
}
