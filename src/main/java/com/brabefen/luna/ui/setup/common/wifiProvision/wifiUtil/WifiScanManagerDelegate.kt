package com.brabefen.luna.ui.setup.common.wifiProvision.wifiUtil

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import com.brabefen.luna.utils.LocationUtils

/**
 * Utility class for delegating Wi-Fi scan operation to listener (or view as an example).
 */
class WifiScanManagerDelegate(
    val application: Application,
    val listener: OnWifiScanResultReceived
) {
    private val wifiManager: WifiManager = application.getSystemService(Context.WIFI_SERVICE) as WifiManager
    /**
     * Reports whatever results the manager currently holds. The intent extras are not inspected,
     * so a failed scan can still deliver older results.
     */
    private var scanReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Handle result here
            val scanResults = wifiManager.scanResults
            listener.wifiScanResultReceived(scanResults)
        }
    }

    /**
     * Starts a Wi-Fi scan and reports to the listener whether it was started; results arrive through the BroadcastReceiver.
     */
    fun performScan() {
        // False means the system rejected the request, so no results broadcast should be expected
        // for it.
        if (!wifiManager.startScan()) {
            listener.handleWifiScanState(WifiScanErrorType.WIFI_SCAN_FAILED)
        } else {
            listener.handleWifiScanState(WifiScanErrorType.WIFI_SCAN_IN_PROCESS)
        }
    }

    fun registerBroadCast() {
        application.registerReceiver(scanReceiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
    }

    /**
     * Checks location and Wi-Fi state, then performs a Wi-Fi scan. The broadcast has to be registered separately.
     * @see registerBroadCast
     * @see performScan
     */
    fun startWifiScan() {
        // Location is checked first, so with both location and Wi-Fi off only LOCATION_DISABLED is
        // reported.
        when {
            LocationUtils.isLocationDisabled(application) -> {
                listener.handleWifiScanState(WifiScanErrorType.LOCATION_DISABLED)
            }

            !wifiManager.isWifiEnabled -> {
                listener.handleWifiScanState(WifiScanErrorType.WIFI_DISABLED)
            }

            else -> {
                performScan()
            }
        }
    }

    /**
     * Must follow registerBroadCast; unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    fun unRegisterBroadCast() {
        application.unregisterReceiver(scanReceiver)
    }

    interface OnWifiScanResultReceived {
        /** when wifi scan result is received, consume here. */
        fun wifiScanResultReceived(scanResult: List<ScanResult>)

        /** when error happened during wi-fi scanning process */
        fun handleWifiScanState(error: WifiScanErrorType)
    }

    /**
     * WIFI_SCAN_IN_PROCESS **is not** a error type.
     */
    enum class WifiScanErrorType {
        LOCATION_DISABLED, WIFI_DISABLED, WIFI_SCAN_FAILED, WIFI_SCAN_IN_PROCESS
    }
}
