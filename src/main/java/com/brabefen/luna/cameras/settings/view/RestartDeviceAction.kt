package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

/**
 * Zero-argument callback that forwards the held controller to the top-level restart handler.
 */
private class RestartDeviceAction(
    private val controller: NavHostController,
) : Function0<Unit> {
    override fun invoke() {
        onRestartDeviceClicked()
    }

    fun onRestartDeviceClicked() {
        onRestartDeviceClicked(controller)
    }
}
