/*
 * A BridgeInfoRequestDelegate that fetches nothing: it returns the given DeviceInfo unchanged as a
 * successful result and logs that nothing was done.
 */
package com.brabefen.luna.wifi.setup.addition.impl

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.wifi.setup.addition.error.BridgeInfoRequestErrorCode
import com.brabefen.luna.wifi.setup.addition.intf.BridgeInfoRequestDelegate
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class DummyBridgeInfoRequestDelegate(private val mApi: BrabeFenAPIClientWrapper) : BridgeInfoRequestDelegate {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(DummyBridgeInfoRequestDelegate::class.java.simpleName)
    }

    /**
     * Always succeeds with the input object itself, so any later step that reads bridge details
     * sees only what the caller already had.
     */
    override fun requestBridgeInfo(deviceInfo: DeviceInfo): BasicOperationResult<DeviceInfo, BridgeInfoRequestErrorCode, Throwable> =
        BasicOperationResult<DeviceInfo, BridgeInfoRequestErrorCode, Throwable>(deviceInfo).also {
            logger.info("Doing nothing returning the deviceInfo")
        }
}
