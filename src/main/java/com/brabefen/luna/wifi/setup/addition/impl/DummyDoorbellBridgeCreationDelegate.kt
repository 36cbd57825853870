/*
 * Replaces the device's authentication encrypter with a BridgeDataEncrypter that uses
 * AES/CBC/PKCS5Padding and a fixed key. The result is a copied DeviceInfo and never an error code.
 * DoorbellBridgeCreationDelegate runs this as its first stage before it calls the server.
 */
package com.brabefen.luna.wifi.setup.addition.impl

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.wifi.setup.addition.error.DeviceAdditionErrorCode
import com.brabefen.luna.wifi.setup.addition.intf.BridgeCreationDelegate
import com.brabefen.luna.wifi.setup.model.impl.BridgeDataEncrypter
import com.brabefen.luna.wifi.setup.model.impl.DeviceInfoImpl
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import okio.ByteString.Companion.decodeHex
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class DummyDoorbellBridgeCreationDelegate(private val mApi: BrabeFenAPIClientWrapper) : BridgeCreationDelegate {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(DummyDoorbellBridgeCreationDelegate::class.java.simpleName)
    }

    override fun createBridge(deviceInfo: DeviceInfo): BasicOperationResult<DeviceInfo, DeviceAdditionErrorCode, Throwable> {
        logger.info("Modifying encryption")

        // The fixed string goes through BrabeFenUtils.decodeString, and that output must be hex,
        // since okio's decodeHex throws IllegalArgumentException on an odd length or non-hex
        // characters.
        val key = BrabeFenUtils.decodeString("ns3rs70pp53n6o5r2889n33149os2q31")

        // The cast requires a DeviceInfoImpl and throws ClassCastException otherwise; only
        // authentication's encrypter changes, and every other part of the device info is copied as
        // it was.
        return BasicOperationResult(
            (deviceInfo as DeviceInfoImpl).copy(
                authentication = deviceInfo.authentication.copy(
                    encrypter = BridgeDataEncrypter(mKey = key.decodeHex().toByteArray(), mEncryptionMethod = "AES/CBC/PKCS5Padding")
                )
            )
        )
    }
}
