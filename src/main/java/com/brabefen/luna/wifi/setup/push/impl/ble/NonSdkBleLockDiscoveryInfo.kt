package com.brabefen.luna.wifi.setup.push.impl.ble

import com.brabefen.luna.model.Lock
import com.brabefen.luna.wifi.setup.push.intf.DiscoveryInfo

/**
 * This is the discovery device information from discovering the [ConnectedDevice.BleLocalWifiRemote] device.
 */
data class NonSdkBleLockDiscoveryInfo(
    /**
     * This is the lock found for the [ConnectedDevice.BleLocalWifiRemote] device.
     */
    val lock: Lock
) : DiscoveryInfo
