/*
 * Opens and closes Bluetooth connections to locks and exposes each open connection as a
 * DeviceConnectionInterface. connect and disconnect route BleLocalWifiRemote devices to
 * connectLock or disconnectLock and turn any other type into ILLEGAL_ARGUMENT. connectLock turns a
 * reactive connection stream into a blocking call: the subscriber fills a FutureResult, the caller
 * waits up to ten seconds, and the subscription is disposed afterwards.
 */
package com.brabefen.luna.wifi.setup.push.impl.ble

import com.brabefen.ble2.BrabeFenBluetoothManager
import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.utils.thread.FutureResult
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import com.brabefen.luna.wifi.setup.push.error.DeviceConnectionErrorCode
import com.brabefen.luna.wifi.setup.push.error.DeviceDisconnectionErrorCode
import com.brabefen.luna.wifi.setup.push.intf.DeviceConnectionDelegate
import com.brabefen.luna.wifi.setup.push.intf.DeviceConnectionInterface
import com.brabefen.luna.wifi.setup.push.intf.DiscoveryInfo
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.runBlocking
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.concurrent.TimeUnit

class NonSdkBleDeviceConnectionDelegate : DeviceConnectionDelegate {

    companion object {
        val logger: Logger = LoggerFactory.getLogger(NonSdkBleDeviceConnectionDelegate::class.java.simpleName)
    }

    /**
     * Blocks until the suspending disconnect returns, then always reports success; an exception
     * from disconnect reaches the caller instead of an error result.
     */
    private fun disconnectLock(connectionInterface: DeviceConnectionInterface): BasicOperationResult<Unit, DeviceDisconnectionErrorCode, Throwable> {
        runBlocking { connectionInterface.disconnect() }
        return BasicOperationResult(Unit)
    }

    /**
     * Blocks the calling thread until there is an open connection, an authorization failure or a
     * stream error, or until ten seconds pass.
     */
    fun connectLock(discoveryInfo: NonSdkBleLockDiscoveryInfo): BasicOperationResult<DeviceConnectionInterface, DeviceConnectionErrorCode, Throwable> {

        // Declared outside try so that finally can dispose it even when get times out or throws.
        var subscription: Disposable? = null

        try {
            val future = FutureResult<BasicOperationResult<DeviceConnectionInterface, DeviceConnectionErrorCode, Throwable>>()

            // The callbacks hand their outcome to the blocked caller only through future.
            subscription = discoveryInfo.lock.openBLConnection(null).subscribe(
                { argument ->
                    if (argument.hasOpenBLConnection()) {
                        logger.info("Connection successful")
                        future.set(BasicOperationResult(NonSdkBleDeviceConnectionInterface(argument)))
                    } else if (argument.bluetoothConnectionError == BrabeFenBluetoothManager.GetConnectionError.AuthorizationFailed) {
                        logger.error("Connection failed: ${argument.bluetoothConnectionError}")
                        future.set(
                            BasicOperationResult(
                                DeviceConnectionErrorCode.CONNECTION_FAILED,
                                IllegalStateException("code=${argument.bluetoothConnectionError}")
                            )
                        )
                        // Clears the error after it has been copied into the result's message.
                        argument.clearBluetoothConnectionError()
                    } else {
                        logger.info("Still waiting for connection")
                    }
                },
                { error ->
                    logger.error("Connection failed with error", error)
                    future.set(
                        BasicOperationResult(
                            DeviceConnectionErrorCode.CONNECTION_FAILED,
                            error
                        )
                    )
                })

            // A timeout or an interruption surfaces as an exception from get, which the catch
            // below turns into CONNECTION_FAILED.
            return future.get(10, TimeUnit.SECONDS)
        } catch (e: Exception) {
            return BasicOperationResult(DeviceConnectionErrorCode.CONNECTION_FAILED, e)
        } finally {
            // Stops further emissions once the call is settled, whether it succeeded, failed or
            // timed out.
            subscription?.dispose()
        }
    }

    override fun connect(
        deviceInfo: DeviceInfo,
        discoveryInfo: DiscoveryInfo
    ): BasicOperationResult<DeviceConnectionInterface, DeviceConnectionErrorCode, Throwable> {
        // The cast throws ClassCastException for any other DiscoveryInfo type, outside
        // connectLock's try, so it is not turned into a result.
        return when(val device = deviceInfo.identification.device) {
            is ConnectedDevice.BleLocalWifiRemote -> connectLock(
                discoveryInfo as NonSdkBleLockDiscoveryInfo
            )
            else -> BasicOperationResult(
                DeviceConnectionErrorCode.ILLEGAL_ARGUMENT,
                IllegalArgumentException("Unhandled device type ${device.type}.  Cannot connect.")
            )
        }
    }

    override fun disconnect(
        deviceInfo: DeviceInfo,
        discoveryInfo: DiscoveryInfo,
        connectionInterface: DeviceConnectionInterface
    ): BasicOperationResult<Unit, DeviceDisconnectionErrorCode, Throwable> {
        // Uses the same type check as connect; discoveryInfo is not used when disconnecting.
        return when(val device = deviceInfo.identification.device) {
            is ConnectedDevice.BleLocalWifiRemote -> disconnectLock(connectionInterface)
            else -> BasicOperationResult(
                DeviceDisconnectionErrorCode.ILLEGAL_ARGUMENT,
                IllegalArgumentException("Unhandled device type ${device.type}.  Cannot disconnect.")
            )
        }

    }
}
