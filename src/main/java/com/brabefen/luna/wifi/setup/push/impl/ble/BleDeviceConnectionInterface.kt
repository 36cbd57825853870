/*
 * Wraps an open BLE Connection and uses it to push Wi-Fi credentials to a device and to close the
 * link. pushCredentials accepts only BleLocalWifiRemote devices. It forwards their WifiCredentials
 * to pushWifiCredentialsBlocking, which sends the SSID and password through an
 * InfrastructureConnectionSynchronizer and maps the outcome to a PushCredentialErrorCode. The same
 * connection serves pushes until disconnect closes it, and every call blocks the caller.
 */
package com.brabefen.luna.wifi.setup.push.impl.ble

import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.utils.adapt
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice
import com.brabefen.luna.wifi.setup.model.impl.ConnectionCredentials
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import com.brabefen.luna.wifi.setup.push.error.PushCredentialErrorCode
import com.brabefen.luna.wifi.setup.push.intf.DeviceConnectionInterface
import com.brabefen.luna.wifi.setup.push.intf.DiscoveryInfo
import com.quabevan.ble.connection.Connection
import com.quabevan.ble.connection.synchronizers.InfrastructureConnectionSynchronizer
import kotlinx.coroutines.runBlocking
import org.slf4j.LoggerFactory

class BleDeviceConnectionInterface(
    mConnection: Connection
) : DeviceConnectionInterface {

    val connection: Connection = mConnection

    companion object {
        private val logger = LoggerFactory.getLogger(BleDeviceConnectionInterface::class.java.simpleName)
    }

    /**
     * Each push creates a new synchronizer on the shared connection. On success it logs the device
     * id and returns a Unit result.
     */
    fun pushWifiCredentialsBlocking(deviceInfo: DeviceInfo, connectionCredentials: ConnectionCredentials.WifiCredentials): BasicOperationResult<Unit, PushCredentialErrorCode, Throwable> = runBlocking {
        val synchronizer = InfrastructureConnectionSynchronizer(connection)
        return@runBlocking when (val result = synchronizer.pushWifiCredentials(connectionCredentials.ssid, connectionCredentials.password).adapt()) {
            is AuResult.Success -> {
                logger.info("Credentials sent successfully to ${deviceInfo.identification.device.id}")
                return@runBlocking BasicOperationResult(Unit)
            }
            is AuResult.Failure -> {
                // Any message other than the two known ones maps to UNKNOWN, and so does a null
                // message, since null matches neither string. The original error is kept as the
                // cause.
                logger.error(result.error.message, result.error)
                // The lock reports the failure reason in the error message
                return@runBlocking BasicOperationResult(when (result.error.message) {
                    "WRONG_KEY" -> PushCredentialErrorCode.INCORRECT_CREDENTIALS
                    "NOT_FOUND" -> PushCredentialErrorCode.SSID_NOT_FOUND
                    else -> PushCredentialErrorCode.UNKNOWN
                }, result.error)
            }
        }
    }

    /**
     * Returns true whenever close() returns; a failure inside close() comes out as an exception,
     * not as false.
     */
    override fun disconnect(): Boolean = runBlocking {
        connection.close()
        return@runBlocking true
    }

    override fun pushCredentials(
        deviceInfo: DeviceInfo,
        deviceDiscoveryInfo: DiscoveryInfo,
        connectionCredentials: ConnectionCredentials
    ): BasicOperationResult<Unit, PushCredentialErrorCode, Throwable> {
        val device = deviceInfo.identification.device
        logger.debug("device: $device")
        // For this device kind the credentials must be WifiCredentials; otherwise the cast throws
        // ClassCastException.
        return when (device) {
            is ConnectedDevice.BleLocalWifiRemote ->
                pushWifiCredentialsBlocking(deviceInfo, connectionCredentials as ConnectionCredentials.WifiCredentials)
            else -> {
                // Holds the runtime class name of the unsupported device. It is logged and also
                // appended to the exception message, so both show the same class.
                val errorClassifier = "defined by class ${device::class.simpleName}"
                logger.error(errorClassifier)
                BasicOperationResult(
                    PushCredentialErrorCode.UNKNOWN,
                    IllegalArgumentException("Cannot push credentials to unhandled device type ${device.type} $errorClassifier")
                )
            }
        }
    }
}
