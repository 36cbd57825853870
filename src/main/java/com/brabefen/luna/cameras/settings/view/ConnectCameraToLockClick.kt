/*
 * Holds a navigation controller so that a click calls navigateToConnectCameraToLock on it.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

private class ConnectCameraToLockClick(private val navController: NavHostController) {
    fun onClick() {
        navController.navigateToConnectCameraToLock()
    }
}
