/*
 * Asks the API to create a bridge of a fixed model for a device's associated lock, then returns a
 * copy of the device info with the new bridge id. When the response includes a Wi-Fi key, the copy
 * also gets new authentication with an AES/CBC encrypter built from that key. The suspending API
 * call runs inside runBlocking, so callers block until it finishes. An API failure becomes a
 * FAILED_TO_ADD result that carries the API error.
 */
package com.brabefen.luna.wifi.setup.addition.impl

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.wifi.setup.addition.error.DeviceAdditionErrorCode
import com.brabefen.luna.wifi.setup.addition.intf.BridgeCreationDelegate
import com.brabefen.luna.wifi.setup.model.BridgeModel
import com.brabefen.luna.wifi.setup.model.impl.BridgeDataEncrypter
import com.brabefen.luna.wifi.setup.model.impl.DeviceInfoImpl
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import kotlinx.coroutines.runBlocking
import okio.ByteString.Companion.decodeHex
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * An implementation of [BridgeCreationDelegate] which uses the API in order to create a
 * bridge for the lock of the given device.
 */
internal class TypedBridgeCreationDelegate(
    private val api: BrabeFenAPIClientWrapper,
    private val bridgeModel: BridgeModel
) : BridgeCreationDelegate {

    @Throws(InterruptedException::class)
    override fun createBridge(deviceInfo: DeviceInfo) = runBlocking {
        logger.info("Adding bridge with lock")
        // Callers must pass a DeviceInfoImpl whose device has an associated lock id. Otherwise
        // this cast or the !! below throws instead of returning a failure result.
        val deviceInfoImpl = deviceInfo as DeviceInfoImpl
        when (val response = api.createBridge(
            bridgeSN = deviceInfoImpl.identification.device.serialNumber,
            lockId = deviceInfoImpl.identification.device.associatedLockId!!,
            model = bridgeModel
        )) {
            is AuResult.Success -> {
                logger.info("Successfully added bridge")
                // The bridge Wi-Fi key arrives hex encoded
                val updatedAuth = response.value.bridgeWifiKey?.run {
                    deviceInfoImpl.authentication.copy(
                        encrypter = BridgeDataEncrypter(
                            this.decodeHex().toByteArray(),
                            "AES/CBC/PKCS5Padding"
                        )
                    )
                } ?: deviceInfoImpl.authentication

                // Nested copies replace only the device's bridge id and the authentication. The
                // caller's original deviceInfo is left as it was.
                val newDeviceInfoImpl = deviceInfoImpl.copy(
                    identification = deviceInfoImpl.identification.copy(
                        device = deviceInfoImpl.identification.device.updateBridgeId(response.value.bridgeID)
                    ),
                    authentication = updatedAuth
                )
                logger.info("Device info updated")
                // Returns the updated copy, so later setup steps must use this value rather than
                // the input to see the bridge id.
                BasicOperationResult<DeviceInfo, DeviceAdditionErrorCode, Throwable>(newDeviceInfoImpl)
            }
            is AuResult.Failure -> {
                logger.error("Failure when adding bridge to lock. error ${response.error}")
                BasicOperationResult<DeviceInfo, DeviceAdditionErrorCode, Throwable>(
                    DeviceAdditionErrorCode.FAILED_TO_ADD, response.error
                )
            }
        }

    }

    companion object {
        /**
         * The logger is named by the simple class name, not the fully qualified one.
         */
        private val logger: Logger = LoggerFactory.getLogger(TypedBridgeCreationDelegate::class.java.simpleName)
    }
}
