/*
 * Opens and closes BLE connections for BleLocalWifiRemote devices and turns each outcome into a
 * BasicOperationResult. connect and disconnect look at the device in the DeviceInfo and send
 * supported devices on to connectLock or disconnectConnection. Any other device gets an
 * ILLEGAL_ARGUMENT error result. connectLock builds a decorated lock connection, opens it and, if
 * that works, wraps it in a BleDeviceConnectionInterface. Callers use that interface and later
 * hand it back to disconnect. Every method blocks the calling thread through runBlocking.
 */
package com.brabefen.luna.wifi.setup.push.impl.ble

import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.utils.adapt
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import com.brabefen.luna.wifi.setup.push.error.DeviceConnectionErrorCode
import com.brabefen.luna.wifi.setup.push.error.DeviceDisconnectionErrorCode
import com.brabefen.luna.wifi.setup.push.intf.DeviceConnectionDelegate
import com.brabefen.luna.wifi.setup.push.intf.DeviceConnectionInterface
import com.brabefen.luna.wifi.setup.push.intf.DiscoveryInfo
import com.quabevan.ble.connection.ConnectionFactory
import com.quabevan.ble.connection.decorators.PersistentConnectionDecorator
import kotlinx.coroutines.runBlocking

class BleDeviceConnectionDelegate : DeviceConnectionDelegate {

    /**
     * Blocks until open() finishes. The connection is returned wrapped only when opening succeeds;
     * otherwise the failure's error is kept as the cause of a CONNECTION_FAILED result.
     */
    fun connectLock(discoveryInfo: BleLockDiscoveryInfo): BasicOperationResult<DeviceConnectionInterface, DeviceConnectionErrorCode, Throwable> =
        runBlocking {
            // The connection is built from the lock held in the discovery info, with
            // PersistentConnectionDecorator applied.
            val connection = ConnectionFactory.createLockConnectionWithDecorators(discoveryInfo.lock, arrayOf(PersistentConnectionDecorator::class.java))
            return@runBlocking when (val result = connection.open().adapt()) {
                is AuResult.Success -> {
                    BasicOperationResult(BleDeviceConnectionInterface(connection))
                }
                is AuResult.Failure -> {
                    BasicOperationResult(DeviceConnectionErrorCode.CONNECTION_FAILED, result.error)
                }
            }
        }

    /**
     * Always reports success. The Boolean returned by disconnect() is dropped, and an exception
     * thrown by it leaves this method instead of becoming an error result.
     */
    fun disconnectConnection(connectionInterface: DeviceConnectionInterface): BasicOperationResult<Unit, DeviceDisconnectionErrorCode, Throwable> {
        runBlocking {
            connectionInterface.disconnect()
        }
        return BasicOperationResult(Unit)
    }

    /**
     * For BleLocalWifiRemote devices the caller must pass a BleLockDiscoveryInfo. Any other
     * DiscoveryInfo makes the cast throw ClassCastException instead of returning an error result.
     */
    override fun connect(deviceInfo: DeviceInfo, discoveryInfo: DiscoveryInfo): BasicOperationResult<DeviceConnectionInterface, DeviceConnectionErrorCode, Throwable> {
        val device = deviceInfo.identification.device
        return when (device) {
            is ConnectedDevice.BleLocalWifiRemote ->
                connectLock(discoveryInfo as BleLockDiscoveryInfo)
            else -> {
                BasicOperationResult(DeviceConnectionErrorCode.ILLEGAL_ARGUMENT, IllegalArgumentException("Unhandled device type ${device.type}.  Cannot connect."))
            }
        }
    }

    override fun disconnect(
        deviceInfo: DeviceInfo,
        discoveryInfo: DiscoveryInfo,
        connectionInterface: DeviceConnectionInterface
    ): BasicOperationResult<Unit, DeviceDisconnectionErrorCode, Throwable> {
        val device = deviceInfo.identification.device
        return when (device) {
            is ConnectedDevice.BleLocalWifiRemote ->
                disconnectConnection(connectionInterface)
            else -> {
                BasicOperationResult(
                    DeviceDisconnectionErrorCode.ILLEGAL_ARGUMENT,
                    IllegalArgumentException("Unhandled device type ${device.type}.  Cannot disconnect.")
                )
            }
        }
    }
}
