/*
 * Contract for scanning nearby Wi-Fi networks and connecting to one. Scan results are exposed as a
 * StateFlow list of ScanResult. connectToWifi returns nothing, and connection results come through
 * the Boolean connectionResult flow.
 */
package com.brabefen.luna.ui.setup.setupWifi

import android.net.wifi.ScanResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface WifiSetupSource {

    fun startScanAvailableWifi()

    fun stopScanAvailableWifi()

    val availableWifiListFlow: StateFlow<List<ScanResult>>

    fun connectToWifi(
        ssid: String,
        password: String,
        manuallyEnteredSsid: Boolean
    )

    val connectionResult: Flow<Boolean>

}
