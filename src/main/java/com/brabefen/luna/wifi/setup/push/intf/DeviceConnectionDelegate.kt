package com.brabefen.luna.wifi.setup.push.intf

import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import com.brabefen.luna.wifi.setup.push.error.DeviceConnectionErrorCode
import com.brabefen.luna.wifi.setup.push.error.DeviceDisconnectionErrorCode

/**
 * This is used to handle the connection to the device.
 */
interface DeviceConnectionDelegate {

    /**
     * Connect to device with given [DiscoveryInfo].
     * @see [DeviceDiscoveryAgent.discover].
     *
     * @param deviceInfo The original [DeviceInfo] passed through the orchestrator's [DeviceConnectionSetupOrchestrator.pushConnectionCredentials].
     * @param discoveryInfo the discovered device information found from the [DeviceDiscoveryAgent].
     * @return [BasicOperationResult.success==true] with a [DeviceConnectionInterface] object if connection completed with [DeviceConnectionErrorCode] otherwise, which contains information about the error that occurred.
     */
    @Throws(InterruptedException::class)
    fun connect(
        deviceInfo: DeviceInfo,
        discoveryInfo: DiscoveryInfo
    ): BasicOperationResult<DeviceConnectionInterface, DeviceConnectionErrorCode, Throwable>

    /**
     * Terminate the connection to the device with given [DiscoveryInfo] and [DeviceInfo].
     *
     * This can be called any time after connect is called.
     *
     * @param deviceInfo The original [DeviceInfo] passed through the orchestrator's [DeviceConnectionSetupOrchestrator.pushConnectionCredentials].
     * @param discoveryInfo the discovered device information found from the [DeviceDiscoveryAgent]
     * @param connectionInterface the connection interface resulting from calling [connect]
     * @return [BasicOperationResult.success==true] with [Unit] object if disconnection completed (no error reporting avenue) otherwise, which contains information about the [DeviceDisconnectionErrorCode].
     */
    fun disconnect(
        deviceInfo: DeviceInfo,
        discoveryInfo: DiscoveryInfo,
        connectionInterface: DeviceConnectionInterface
    ): BasicOperationResult<Unit, DeviceDisconnectionErrorCode, Throwable>
}
