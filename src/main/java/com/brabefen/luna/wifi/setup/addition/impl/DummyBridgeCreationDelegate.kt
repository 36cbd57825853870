/*
 * A BridgeCreationDelegate that changes nothing: it wraps the given DeviceInfo, unchanged, in a
 * successful result and logs that no work was done.
 */
package com.brabefen.luna.wifi.setup.addition.impl

import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.wifi.setup.addition.error.DeviceAdditionErrorCode
import com.brabefen.luna.wifi.setup.addition.intf.BridgeCreationDelegate
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class DummyBridgeCreationDelegate : BridgeCreationDelegate {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(DummyBridgeCreationDelegate::class.java.simpleName)
    }

    /**
     * No error code is ever set, so a caller always goes on with the same deviceInfo object it
     * passed in.
     */
    override fun createBridge(deviceInfo: DeviceInfo): BasicOperationResult<DeviceInfo, DeviceAdditionErrorCode, Throwable> =
        BasicOperationResult<DeviceInfo, DeviceAdditionErrorCode, Throwable>(deviceInfo).also {
            logger.info("Doing nothing returning the deviceInfo")
        }
}
