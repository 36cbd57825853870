/*
 * Immutable holder that carries a discovered lock as DiscoveryInfo.
 */
package com.brabefen.luna.wifi.setup.push.impl.ble

import com.brabefen.luna.wifi.setup.push.intf.DiscoveryInfo
import com.quabevan.model.Lock

data class BleLockDiscoveryInfo(val lock: Lock): DiscoveryInfo
