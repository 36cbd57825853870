package com.brabefen.luna.wifi.setup.push.intf

import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.wifi.setup.model.impl.ConnectionCredentials
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import com.brabefen.luna.wifi.setup.push.error.PushCredentialErrorCode

/**
 * This is the interface for performing operations with a connected device.
 */
interface DeviceConnectionInterface {

    /**
     * Push wireless credentials to a device.
     * This assumes that that connection has already been established with the device via [DeviceConnectionDelegate.connect]
     *
     * @param deviceInfo The original [DeviceInfo] passed through the orchestrator's [DeviceConnectionSetupOrchestrator.pushConnectionCredentials].
     * @param deviceDiscoveryInfo the discovered device information found from the [DeviceDiscoveryAgent]
     * @param connectionCredentials the credentials to be shared with the device
     * @return [BasicOperationResult.success==true] with [Unit] object if credentials were successfully pushed to the device using the interface communication channel with no [PushCredentialErrorCode] otherwise which contains information about the error that occurred.
     */
    @Throws(InterruptedException::class)
    fun pushCredentials(
        deviceInfo: DeviceInfo,
        deviceDiscoveryInfo: DiscoveryInfo,
        connectionCredentials: ConnectionCredentials
    ): BasicOperationResult<Unit, PushCredentialErrorCode, Throwable>

    /**
     * Terminate the connection to the device that was created from calling [DeviceConnectionDelegate.connect].
     *
     * This can be called any time after [DeviceConnectionDelegate.connect] is called.
     *
     * @see [DeviceConnectionDelegate.disconnect]
     */
    fun disconnect(): Boolean
}
