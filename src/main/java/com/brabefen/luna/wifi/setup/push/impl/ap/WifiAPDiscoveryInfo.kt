/*
 * Describes how an access-point device was discovered, and may carry the remote device's public
 * key data.
 */
package com.brabefen.luna.wifi.setup.push.impl.ap

import com.brabefen.luna.wifi.setup.push.intf.DiscoveryInfo

interface WifiAPDiscoveryInfo : DiscoveryInfo {
    val remotePublicKeyData: PublicKeyData?
}
