/*
 * Creates bridges with the CONNECT bridge model by handing every call to a
 * TypedBridgeCreationDelegate built from the same API client. Results and exceptions come back
 * unchanged from that delegate.
 */
package com.brabefen.luna.wifi.setup.addition.impl

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.wifi.setup.addition.error.DeviceAdditionErrorCode
import com.brabefen.luna.wifi.setup.addition.intf.BridgeCreationDelegate
import com.brabefen.luna.wifi.setup.model.BridgeModel
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo

class VenusBridgeCreationDelegate(
    private val api: BrabeFenAPIClientWrapper
) : BridgeCreationDelegate {

    /**
     * The delegate is built once per instance and reused for every call.
     */
    private val typedDelegate = TypedBridgeCreationDelegate(api, BridgeModel.CONNECT)

    @Throws(InterruptedException::class)
    override fun createBridge(deviceInfo: DeviceInfo): BasicOperationResult<DeviceInfo, DeviceAdditionErrorCode, Throwable> {
        return typedDelegate.createBridge(deviceInfo)
    }
}
