/*
 * Returns the Wi-Fi SSID with every PATTERN_QUOTE match removed, or null when the system service
 * or the connection details are missing.
 */
package com.brabefen.luna.wifi.setup

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.wifi.WifiManager
import android.os.Build
import com.brabefen.luna.utils.BrabeFenUtils

public object WifiUtil {

    public fun getSsidCompat(context: Context, network: Network): String? {
        // From Android P onward the network argument is ignored and the current Wi-Fi connection
        // is read; older versions read that network's extraInfo and turn a blank value into null.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            context.applicationContext.getSystemService(WifiManager::class.java)?.connectionInfo?.ssid
                ?.let { BrabeFenUtils.PATTERN_QUOTE.matcher(it).replaceAll("") }
        } else {
            context.applicationContext.getSystemService(ConnectivityManager::class.java)
                ?.getNetworkInfo(network)
                ?.extraInfo
                ?.takeIf { it.isNotBlank() }
                ?.let { BrabeFenUtils.PATTERN_QUOTE.matcher(it).replaceAll("") }
        }
    }
}
