/*
 * Shows the camera wi-fi setup failure screen, with the failure type taken from an integer
 * navigation argument. Try again resets both view models and pops back to the camera scan
 * destination. Get help opens the failure web page for the serial, and quitting, with the dialog
 * enabled, runs the caller's close handler.
 */
package com.brabefen.luna.cameras.onboarding

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.ui.common.universal.setup.WiFiSetupFailureScreen
import com.brabefen.luna.ui.common.universal.setup.WifiFailureType
import com.brabefen.luna.ui.common.universal.setup.viewmodel.UniversalDeviceSetupViewModel

class WifiSetupFailureContent(
    private val onClose: () -> Unit,
    private val viewModel: CameraOnboardViewModel,
    private val deviceSetupViewModel: UniversalDeviceSetupViewModel,
    private val navController: NavHostController,
    private val serialNumber: String,
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        val context = LocalContext.current

        // Without navigation arguments the failure is treated as a generic wi-fi error
        val failTypeInt =
            navBackStackEntry.arguments?.getInt("wifi.failure.type.arg")
                ?: WifiFailureType.WIFI_OTHER_ERROR.value
        // When the bundle exists but lacks the key, Bundle.getInt returns 0, so from receives 0
        // rather than the generic error value. The message lambda replaces the text only for
        // battery-too-low.
        WiFiSetupFailureScreen(
            failureType = WifiFailureType.from(failTypeInt),
            onTryAgain = ResetOnboardingAction(viewModel, deviceSetupViewModel, navController),
            onGetHelp = OpenWifiFailureHelp(context, serialNumber),
            showQuitDialog = true,
            onUserQuitAction = onClose,
            failureMessage = { BatteryTooLowMessage(it) },
        )
    }
}
