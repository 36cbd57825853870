package com.brabefen.luna.wifi.setup.push.intf

import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import com.brabefen.luna.wifi.setup.push.error.DiscoveryErrorCode

/**
 * The discovery agent reviews discoverable devices to specifically lock onto the device
 * identifiable with given [DeviceInfo]
 */
interface DeviceDiscoveryAgent {

    /**
     * Discover the device with criteria provided by [DeviceInfo]. In certain cases the criteria
     * may be just for searching for a [ConnectedDeviceType] with given attributes.
     *
     * @param deviceInfo the device to look for
     * @return [BasicOperationResult.success==true] with a [DiscoveryInfo] object if the device could be discovered otherwise, [BasicOperationResult.success==false] with [BasicOperationResult.errorCode]
     */
    @Throws(InterruptedException::class)
    fun discover(deviceInfo: DeviceInfo): BasicOperationResult<DiscoveryInfo, DiscoveryErrorCode, Throwable>
}
