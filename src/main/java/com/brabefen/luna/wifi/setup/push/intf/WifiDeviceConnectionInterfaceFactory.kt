package com.brabefen.luna.wifi.setup.push.intf

import com.brabefen.luna.utils.wifi.NetworkConnectionWrapper

/**
 * Assemble a communications api instance for a network connection
 */
interface WifiDeviceConnectionInterfaceFactory {
    /**
     * Each call assembles an API for the network connection it is given.
     */
    fun buildConnectionInterface(network: NetworkConnectionWrapper): CommunicationsAPI

}
