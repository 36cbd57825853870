package com.brabefen.luna.ui.setup.setupWifi

import android.net.Uri
import androidx.navigation.NavHostController

/**
 * Named function object for the WiFi list SSID-selected callback.
 */
internal class WifiListSsidSelected(
    private val navController: NavHostController,
) : (String) -> Unit {
    /**
     * Builds "ENTER_PASSWORD/<ssid>/false"; false marks an SSID picked from the list.
     */
    override fun invoke(ssid: String) {
        navController.navigate("ENTER_PASSWORD/${Uri.encode(ssid)}/false")
    }
}
