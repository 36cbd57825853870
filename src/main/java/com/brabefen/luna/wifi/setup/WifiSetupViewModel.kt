/*
 * Declares the state a Wi-Fi setup screen observes and the actions it triggers: scanning networks,
 * connecting with credentials, and retrying.
 */
package com.brabefen.luna.wifi.setup

import android.net.wifi.ScanResult
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface WifiSetupViewModel {

    val productImageUrl: StateFlow<String>

    val availableNetworksState: StateFlow<List<ScanResult>>

    val showConnectingDialogState: StateFlow<Boolean>

    val connectionResultFlow: SharedFlow<Boolean>

    fun scanAvailableNetworks()

    fun connectToNetwork(ssid: String, password: String)

    fun onTryAgain()

}
