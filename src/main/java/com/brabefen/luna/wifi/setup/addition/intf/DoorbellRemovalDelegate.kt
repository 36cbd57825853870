/*
 * Contract for removing a doorbell; the success type is Unit, so callers get no updated device
 * info back.
 */
package com.brabefen.luna.wifi.setup.addition.intf

import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.wifi.setup.addition.error.DeviceRemovalErrorCode
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo

interface DoorbellRemovalDelegate {
    fun removeDoorbell(deviceInfo : DeviceInfo) : BasicOperationResult<Unit, DeviceRemovalErrorCode, Throwable>
}
