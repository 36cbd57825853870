/*
 * Single-operation contract whose result is typed with updated device info, a
 * DeviceAdditionErrorCode and a throwable cause.
 */
package com.brabefen.luna.wifi.setup.addition.intf

import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.wifi.setup.addition.error.DeviceAdditionErrorCode
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo

interface DoorbellAssociationDelegate {
    /**
     * Adds the [DeviceInfo] to the current house.
     */
    fun addDoorbellToHouse(deviceInfo : DeviceInfo) : BasicOperationResult<DeviceInfo, DeviceAdditionErrorCode, Throwable>
}
