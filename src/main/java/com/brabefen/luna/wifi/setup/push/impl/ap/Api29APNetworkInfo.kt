/*
 * Holds the Wi-Fi manager wrapper and the optional remote public key that discovery returns.
 */
package com.brabefen.luna.wifi.setup.push.impl.ap

import com.brabefen.luna.utils.wifi.WifiManagerCompat

data class Api29APNetworkInfo(
    val wifiManagerCompat: WifiManagerCompat,
    override val remotePublicKeyData: PublicKeyData?
): WifiAPDiscoveryInfo
