package com.brabefen.luna.wifi.setup.addition.intf

import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import com.brabefen.luna.wifi.setup.push.error.DeviceDisassociationErrorCode

/**
 * Orchestrator to disassociate the device from the bridge device with the remote server
 */
interface DeviceDisassociationOrchestrator {
    /**
     * The result holds the updated DeviceInfo, or a DeviceDisassociationErrorCode with the
     * Throwable that caused it.
     */
    fun removeConnectedDevice(
        deviceInfo: DeviceInfo
    ): BasicOperationResult<DeviceInfo, DeviceDisassociationErrorCode, Throwable>
}
