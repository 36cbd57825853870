/*
 * Click callback, usable as a plain no-argument function, that calls the controller's
 * navigateToSelectLocation extension.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

internal class DeviceLocationAction(
    private val controller: NavHostController,
) : Function0<Unit> {
    override fun invoke() {
        onDeviceLocationClicked()
    }

    fun onDeviceLocationClicked() {
        controller.navigateToSelectLocation()
    }
}
