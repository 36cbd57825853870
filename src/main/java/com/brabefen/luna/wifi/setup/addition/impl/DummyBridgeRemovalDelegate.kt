/*
 * A BridgeRemovalDelegate that removes nothing: it reports success with the given DeviceInfo and
 * logs a completion message.
 */
package com.brabefen.luna.wifi.setup.addition.impl

import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.wifi.setup.addition.error.DeviceRemovalErrorCode
import com.brabefen.luna.wifi.setup.addition.intf.BridgeRemovalDelegate
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class DummyBridgeRemovalDelegate : BridgeRemovalDelegate {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(DummyBridgeRemovalDelegate::class.java.simpleName)
    }

    /**
     * The result never has an error code, so callers treat removal as finished without any remote
     * or local step having run.
     */
    override fun removeBridge(deviceInfo: DeviceInfo): BasicOperationResult<DeviceInfo, DeviceRemovalErrorCode, Throwable> =
        BasicOperationResult<DeviceInfo, DeviceRemovalErrorCode, Throwable>(deviceInfo).also {
            logger.info("Dummy bridge removal completed")
        }
}
