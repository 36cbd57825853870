/*
 * Checks the device type instead of scanning. A ConnectedDevice.BleLocalWifiRemote gets its lock
 * wrapped in a NonSdkBleLockDiscoveryInfo, and any other type gets ILLEGAL_ARGUMENT.
 */
package com.brabefen.luna.wifi.setup.push.impl.ble

import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import com.brabefen.luna.wifi.setup.push.error.DiscoveryErrorCode
import com.brabefen.luna.wifi.setup.push.intf.DeviceDiscoveryAgent
import com.brabefen.luna.wifi.setup.push.intf.DiscoveryInfo

class NonSdkBleDeviceDiscoveryAgent : DeviceDiscoveryAgent {

    override fun discover(deviceInfo: DeviceInfo): BasicOperationResult<DiscoveryInfo, DiscoveryErrorCode, Throwable> {

        return if (deviceInfo.identification.device is ConnectedDevice.BleLocalWifiRemote) {
            // The lock must be present for this device type. A null lock throws
            // NullPointerException instead of giving an error result.
            BasicOperationResult(NonSdkBleLockDiscoveryInfo(deviceInfo.identification.lock!!))
        } else {
            BasicOperationResult(
                DiscoveryErrorCode.ILLEGAL_ARGUMENT,
                IllegalArgumentException("Device type ${deviceInfo.identification.device.type} not in lock form not supported")
            )
        }
    }
}
