package com.brabefen.luna.ui.setup.setupWifi

import android.net.Uri
import androidx.navigation.NavHostController

/**
 * Named function object for the manual SSID password-navigation callback.
 */
internal class EnterSsidNavigateToPassword(
    private val navController: NavHostController,
) : (String) -> Unit {
    /**
     * Same route as a list pick, but true marks a typed SSID.
     */
    override fun invoke(ssid: String) {
        navController.navigate("ENTER_PASSWORD/${Uri.encode(ssid)}/true")
    }
}
