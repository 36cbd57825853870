/*
 * Builds the discovery info that the BLE connection step consumes. Only BleLocalWifiRemote devices
 * succeed, and their lock is wrapped in a BleLockDiscoveryInfo. Any other device type returns an
 * ILLEGAL_ARGUMENT result instead of throwing.
 */
package com.brabefen.luna.wifi.setup.push.impl.ble

import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.utils.adapt
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import com.brabefen.luna.wifi.setup.push.error.DiscoveryErrorCode
import com.brabefen.luna.wifi.setup.push.intf.DeviceDiscoveryAgent
import com.brabefen.luna.wifi.setup.push.intf.DiscoveryInfo
import kotlinx.coroutines.runBlocking

class BleDeviceDiscoveryAgent: DeviceDiscoveryAgent {
    @Throws(InterruptedException::class)
    override fun discover(deviceInfo: DeviceInfo): BasicOperationResult<DiscoveryInfo, DiscoveryErrorCode, Throwable> {
        return runBlocking {
            when (deviceInfo.identification.device) {
                is ConnectedDevice.BleLocalWifiRemote -> {
                    // A BleLocalWifiRemote device is assumed to carry a lock; a null lock throws
                    // NullPointerException out of discover rather than becoming an error result.
                    val bleLock = deviceInfo.identification.lock!!
                    BasicOperationResult(BleLockDiscoveryInfo(adapt(bleLock)))
                }
                else -> BasicOperationResult(
                    DiscoveryErrorCode.ILLEGAL_ARGUMENT,
                    IllegalArgumentException("Device type ${deviceInfo.identification.device.type} not in lock form not supported")
                )
            }
        }
    }
}
