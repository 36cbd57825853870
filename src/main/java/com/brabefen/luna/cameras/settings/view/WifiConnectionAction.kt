/*
 * No-argument click callback that moves the nav controller to the Wi-Fi connection screen via
 * navigateToWifiConnection.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

internal class WifiConnectionAction(
    private val controller: NavHostController,
) : Function0<Unit> {
    override fun invoke() {
        onWifiConnectionClicked()
    }

    fun onWifiConnectionClicked() {
        controller.navigateToWifiConnection()
    }
}
