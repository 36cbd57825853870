/*
 * Helpers for reading Wi-Fi SSIDs and trimming scan results. removeDuplicateResults first drops
 * results outside the two frequency ranges and then keeps one result per SSID. getSsidCompat reads
 * the SSID in a different way depending on the API level.
 */
package com.brabefen.luna.utils.wifi

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Build
import com.brabefen.luna.utils.BrabeFenUtils

object WifiUtil {

    /**
     * Both ranges are inclusive, so 2401 and 5999 pass the band filter, while 2400 and 6000 are
     * dropped.
     */
    val FREQUENCY_RANGE_2DOT4_GHZ = 2401..2499
    val FREQUENCY_RANGE_5_GHZ = 4901..5999

    private fun filterSupportedBands(scanResult: List<ScanResult>) =
        scanResult.filter {
            return@filter it.frequency in FREQUENCY_RANGE_2DOT4_GHZ || it.frequency in FREQUENCY_RANGE_5_GHZ
        }

    //Note: this is not fully guaranteed to bring the SSID, only for API < 28
    fun getSsidCompat(context: Context, network: Network): String? {
        // On P or later, this reads the WifiManager's current connection and ignores the network
        // argument. Every match of PATTERN_QUOTE is removed from the result.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            context.applicationContext
                .getSystemService(WifiManager::class.java)
                ?.let { manager ->
                    manager.connectionInfo?.ssid
                        ?.let { BrabeFenUtils.PATTERN_QUOTE.matcher(it).replaceAll("") }
                }
        } else {

            // Below P, the SSID comes from the NetworkInfo extraInfo of the given network. A
            // missing or blank value gives null.
            context.applicationContext
                .getSystemService(ConnectivityManager::class.java)?.let { manager ->
                    val info = manager.getNetworkInfo(network)
                    info?.extraInfo?.let { extraInfo ->
                        if (extraInfo.isBlank().not()) {
                            BrabeFenUtils.PATTERN_QUOTE.matcher(extraInfo).replaceAll("")
                        } else {
                            null
                        }
                    }
                }
        }
    }

    /**
     * Keeps the strongest signal for each SSID. For example, with "Home" at -70 and then at -50,
     * the -50 result wins; on equal levels, the first one seen stays.
     */
    fun removeDuplicateResults(scanResult: List<ScanResult>): List<ScanResult> {
        val bandFiltered = filterSupportedBands(scanResult)

        val map = HashMap<String, ScanResult>()

        bandFiltered.forEach { result ->
            val existing = map[result.SSID]
            if (existing == null) {
                map[result.SSID] = result
            } else if (existing.level < result.level) {
                map[result.SSID] = result
            }
        }

        // The order of the list follows the HashMap, not the order of the input.
        return map.values.toList()
    }
}
