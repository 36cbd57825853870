/*
 * Sends Wi-Fi credentials to a lock over its Bluetooth connection and reports the outcome as a
 * BasicOperationResult with a PushCredentialErrorCode. pushCredentials accepts only a
 * ConnectedDevice.BleLocalWifiRemote and hands off to the private pushWifiCredentials. That method
 * picks the 400-series or the standard send call on the lock given at construction and blocks
 * until it answers. disconnect closes the Bluetooth connection of that same lock.
 */
package com.brabefen.luna.wifi.setup.push.impl.ble

import com.brabefen.luna.model.Lock
import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice
import com.brabefen.luna.wifi.setup.model.impl.ConnectionCredentials
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import com.brabefen.luna.wifi.setup.push.error.PushCredentialErrorCode
import com.brabefen.luna.wifi.setup.push.intf.DeviceConnectionInterface
import com.brabefen.luna.wifi.setup.push.intf.DiscoveryInfo
import kotlinx.coroutines.runBlocking
import org.slf4j.LoggerFactory

/**
 * This is the connection interface for a [ConnectedDevice.BleLocalWifiRemote] device.
 */
class NonSdkBleDeviceConnectionInterface(private val mLock: Lock) : DeviceConnectionInterface {

    companion object {

        private val logger = LoggerFactory.getLogger(NonSdkBleDeviceConnectionInterface::class.java.simpleName)
    }

    private fun pushWifiCredentials(
        deviceInfo: DeviceInfo,
        connectionCredentials: ConnectionCredentials.WifiCredentials
    ): BasicOperationResult<Unit, PushCredentialErrorCode, Throwable> {
        // Blocks the calling thread on blockingGet. An exception thrown by either send call, or
        // while waiting, lands in the catch below and becomes an error result instead of
        // propagating.
        return try {

            logger.info("Pushing credentials to lock")
            // 400-series locks take a separate send call. Both branches pass the same ssid and
            // password and only log the returned value.
            if (mLock.is400SeriesLock()) {
                val result = mLock.sendNetworkCredentialTo400SeriesLock(
                    connectionCredentials.ssid,
                    connectionCredentials.password
                ).blockingGet()
                logger.debug("(400 series) result=${result}")
            } else {
                val result = mLock.sendNetworkCredentialToLock(
                    connectionCredentials.ssid,
                    connectionCredentials.password
                ).blockingGet()
                logger.debug("result=${result}")
            }

            logger.info("Credentials sent successfully to ${deviceInfo.identification.device.id}")
            BasicOperationResult(Unit)
        } catch (e: Exception) {

            logger.error(e.message, e)

            // The failure is classified by the exact exception message alone. For example,
            // "NOT_FOUND" yields SSID_NOT_FOUND, while a null or any other message yields UNKNOWN.
            // The exception itself is kept as the error.
            BasicOperationResult(
                when (e.message) {
                    "WRONG_KEY" -> PushCredentialErrorCode.INCORRECT_CREDENTIALS
                    "NOT_FOUND" -> PushCredentialErrorCode.SSID_NOT_FOUND
                    else -> PushCredentialErrorCode.UNKNOWN
                }, e
            )
        }
    }

    /**
     * Blocks until closeBLConnection returns, then always reports true. An exception from
     * closeBLConnection reaches the caller rather than producing false.
     */
    override fun disconnect(): Boolean {
        runBlocking {
            mLock.closeBLConnection()
        }
        return true
    }

    override fun pushCredentials(
        deviceInfo: DeviceInfo,
        deviceDiscoveryInfo: DiscoveryInfo,
        connectionCredentials: ConnectionCredentials
    ): BasicOperationResult<Unit, PushCredentialErrorCode, Throwable> {

        val device = deviceInfo.identification.device

        logger.debug("device: $device")

        // The cast requires that a BleLocalWifiRemote device always comes with WifiCredentials.
        // Any other credential type throws ClassCastException here, outside the catch in
        // pushWifiCredentials.
        return when (device) {
            is ConnectedDevice.BleLocalWifiRemote -> pushWifiCredentials(
                deviceInfo,
                connectionCredentials as ConnectionCredentials.WifiCredentials
            )
            else -> {
                val deviceType = device.type
                // Logs the class name. Unhandled device types are returned as UNKNOWN with an
                // IllegalArgumentException rather than thrown.
                val classDescription = "defined by class ${device::class.simpleName}".also { logger.error(it) }
                BasicOperationResult(
                    PushCredentialErrorCode.UNKNOWN,
                    IllegalArgumentException(
                        "Cannot push credentials to unhandled device " +
                            "type $deviceType $classDescription"
                    ) as Throwable
                )
            }
        }
    }
}
