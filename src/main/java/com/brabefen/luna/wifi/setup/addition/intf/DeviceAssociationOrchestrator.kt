package com.brabefen.luna.wifi.setup.addition.intf

import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import com.brabefen.luna.wifi.setup.push.error.DeviceAdditionErrorCode

/**
 * Orchestrator to add the associated device with the bridge device with the remote server
 */
interface DeviceAssociationOrchestrator {
    /**
     * Uses the push package's DeviceAdditionErrorCode, not the addition.error one used by
     * BridgeCreationDelegate.
     */
    fun addConnectedDevice(deviceInfo: DeviceInfo): BasicOperationResult<DeviceInfo, DeviceAdditionErrorCode, Throwable>
}
