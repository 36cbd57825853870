package com.brabefen.luna.wifi.setup.push.intf

import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.wifi.setup.model.impl.ConnectionCredentials
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import com.brabefen.luna.wifi.setup.push.error.ConnectionProvisioningErrorCode

/**
 * This is the orchestrator for a group of credential push steps. [DeviceDiscoveryAgent],
 * connecting to the device, sending the credentials to the device, and terminating
 * the connection to the device are hidden and handled internally with defined specific
 * statuses on the sending instead.
 */
interface DeviceConnectionSetupOrchestrator {

    /**
     * This will orchestrate the discovery, connection, pushing of credentials to the device via the communications interface and terminating connection to the device.
     *
     * @return [BasicOperationResult.success==true] and a [Unit] object if push connection completed otherwise, with the [ConnectionProvisioningErrorCode] containing the details in [BasicOperationResult.error] and no result.
     */
    fun pushConnectionCredentials(
        deviceInfo: DeviceInfo,
        connectionCredentials: ConnectionCredentials
    ): BasicOperationResult<Unit, ConnectionProvisioningErrorCode, Throwable>
}
