package com.brabefen.luna.wifi.setup.push.impl.ap

/**
 * A [WifiAPDiscoveryInfo] implementation that contains the network id and the remote public key.
 */
data class LegacyAPNetworkInfo(val wifiNetworkId: Int,
                               override val remotePublicKeyData: PublicKeyData?,
) : WifiAPDiscoveryInfo
