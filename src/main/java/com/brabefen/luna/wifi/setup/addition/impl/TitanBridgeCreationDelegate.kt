/*
 * Creates a bridge for a Titan device by forwarding to a TypedBridgeCreationDelegate fixed to
 * BridgeModel.LOCK and returning its result unchanged.
 */
package com.brabefen.luna.wifi.setup.addition.impl

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.wifi.setup.addition.error.DeviceAdditionErrorCode
import com.brabefen.luna.wifi.setup.addition.intf.BridgeCreationDelegate
import com.brabefen.luna.wifi.setup.model.BridgeModel
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import kotlin.jvm.Throws

class TitanBridgeCreationDelegate(private val mApi: BrabeFenAPIClientWrapper): BridgeCreationDelegate {

    /**
     * Built once per instance from the same mApi, so every call on this object uses the LOCK
     * model.
     */
    private val typedDelegate = TypedBridgeCreationDelegate(mApi, BridgeModel.LOCK)

    @Throws(InterruptedException::class)
    override fun createBridge(deviceInfo: DeviceInfo): BasicOperationResult<DeviceInfo, DeviceAdditionErrorCode, Throwable> {
        return typedDelegate.createBridge(deviceInfo)
    }
}
