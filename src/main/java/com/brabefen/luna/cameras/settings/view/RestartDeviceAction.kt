/*
 * No-argument click callback that moves the nav controller into the restart-device flow via
 * navigateToRestartDevice.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

internal class RestartDeviceAction(
    private val controller: NavHostController,
) : Function0<Unit> {
    override fun invoke() {
        onRestartDeviceClicked()
    }

    fun onRestartDeviceClicked() {
        controller.navigateToRestartDevice()
    }
}
