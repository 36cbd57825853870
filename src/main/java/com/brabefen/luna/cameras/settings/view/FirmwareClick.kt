/*
 * Forwards the firmwareOutOfBox flag from each click unchanged to the controller's
 * navigateToFirmwareUpdate call.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

private class FirmwareClick(private val navController: NavHostController) {
    fun onClick(firmwareOutOfBox: Boolean) {
        navController.navigateToFirmwareUpdate(firmwareOutOfBox)
    }
}
