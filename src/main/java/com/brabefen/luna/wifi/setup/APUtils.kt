/*
 * Points the phone's Wi-Fi at an already configured network, then waits for a network that matches
 * a request and whose SSID contains the wanted one. It can also drop a configured network by its
 * id. connectToWifiNetwork changes the Wi-Fi state first and only then builds and waits on the
 * request.
 */
package com.brabefen.luna.wifi.setup

import android.content.Context
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.utils.wifi.AcceptNetworkIf
import com.brabefen.luna.utils.wifi.NetworkConnectionWrapper
import com.brabefen.luna.utils.wifi.NetworkRequestFuture
import com.brabefen.luna.utils.wifi.RequestErrorCode
import org.slf4j.LoggerFactory

internal object APUtils {

    private val logger = LoggerFactory.getLogger(APUtils::class.java.simpleName)

    fun connectToWifiNetwork(
        context: Context,
        wifiManager: WifiManager,
        networkId: Int,
        networkRequest: NetworkRequest,
        desiredSSID: String,
        bindTraffic: Boolean = false,
        timeout: Int = 0
    ): BasicOperationResult<NetworkConnectionWrapper, RequestErrorCode, Throwable> {
        // Drop the current link first, so that enabling with the second argument true leaves the
        // target as the one network allowed to join before reconnect runs.
        wifiManager.disconnect()
        wifiManager.enableNetwork(networkId, true)
        wifiManager.reconnect()

        logger.debug("Requesting network with {}", networkRequest)
        val requestFuture = NetworkRequestFuture(
            context,
            networkRequest,
            timeout,
            bindTraffic,
            AcceptNetworkIf { network ->
                WifiUtil.getSsidCompat(context, network).let { ssidCompat ->
                    if (ssidCompat != null && ssidCompat.isNotBlank() && ssidCompat.contains(desiredSSID)) ssidCompat else null
                } != null
            }
        )
        // The call waits here until the future gives a result, then returns that result unchanged.
        val result = requestFuture.get()
        logger.info("Request Result Received (result=$result)")

        return result
    }

    fun disconnectAndForgetWifiNetwork(wifiManager: WifiManager, networkId: Int) {
        // Disable runs before removal, so the network stops being used before its configuration is
        // deleted.
        wifiManager.disableNetwork(networkId)
        wifiManager.removeNetwork(networkId)
    }

}
