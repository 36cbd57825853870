/*
 * Contract for detaching a device's bridge, returning updated device info or a removal error code
 * with its throwable cause.
 */
package com.brabefen.luna.wifi.setup.addition.intf

import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.wifi.setup.addition.error.DeviceRemovalErrorCode
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo

interface BridgeRemovalDelegate {
    fun removeBridge(deviceInfo : DeviceInfo) : BasicOperationResult<DeviceInfo, DeviceRemovalErrorCode, Throwable>
}
