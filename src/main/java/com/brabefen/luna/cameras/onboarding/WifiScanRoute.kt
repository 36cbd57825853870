/*
 * Runs the camera Wi-Fi scan step of onboarding. Both the shared setup view model and the camera
 * view model are handed to the scan screen. The constructor's deviceName fills the screen's
 * serialNumber slot, and title fills its productImageUrl slot. A successful scan opens the Wi-Fi
 * setup intro, and back pops the stack.
 */
package com.brabefen.luna.cameras.onboarding

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.cameras.onboarding.screens.CameraWifiScanScreen
import com.brabefen.luna.ui.common.universal.setup.viewmodel.UniversalDeviceSetupViewModel

class WifiScanRoute(
    private val navController: NavHostController,
    private val deviceSetupViewModel: UniversalDeviceSetupViewModel,
    private val cameraViewModel: CameraOnboardViewModel,
    private val deviceName: String,
    private val title: String,
) {
    @Composable
    fun WifiScanContent(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        CameraWifiScanScreen(
            universalDeviceSetupViewModel = deviceSetupViewModel,
            cameraOnboardViewModel = cameraViewModel,
            onSuccess = NavigateToWifiIntroAction(navController),
            serialNumber = deviceName,
            productImageUrl = title,
            onNavigateBack = {PopBackStackReference(navController).invoke()}
        )
    }

    private class NavigateToWifiIntroAction(private val navController: NavHostController) :
        () -> Unit {
        override fun invoke() {
            // The intro is pushed on top of the scan route, so backing out of the intro returns
            // here.
            navController.navigate("wifi_setup_intro")
        }
    }

    private class PopBackStackReference(private val navController: NavHostController) :
        () -> Unit {
        override fun invoke() {
            // Removes the scan route, returning to whichever screen navigated to it.
            navController.popBackStack()
        }
    }
}
