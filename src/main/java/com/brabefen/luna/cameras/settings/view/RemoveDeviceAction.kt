/*
 * No-argument click callback that moves the nav controller into the remove-device flow via
 * navigateToRemoveDevice.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

internal class RemoveDeviceAction(
    private val controller: NavHostController,
) : Function0<Unit> {
    override fun invoke() {
        onRemoveDeviceClicked()
    }

    fun onRemoveDeviceClicked() {
        controller.navigateToRemoveDevice()
    }
}
