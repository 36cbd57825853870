/*
 * Shows the bridge scanning screen and picks the next route from its success result. On success,
 * the scanned ssid, bssid and serial number go into the shared setup view model first. Navigation
 * then depends on whether the scan reported a linked lock. Back leads to the key chain through
 * onBack. Quit is wrapped in ScanningQuitHandler, and tracking events go to
 * logEventsForScanningWifiPage.
 */
package com.brabefen.luna.ui.setup.bridgeV2.reskinned

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.ui.setup.bridgeV2.reskinned.BridgeSetupReskinnedActivity.QuitSetupBridgeOption
import com.brabefen.luna.ui.setup.bridgeV2.reskinned.scanning.BridgeScanningScreen

// Scanning destination body of `BridgeSetupNavHost`. Primary constructor
// receives the deps the lambda body closed over.
class ScanningScreenDestination(
    private val viewModel: BridgeSetupReskinnedViewModel,
    private val onBack: () -> Unit,
    private val onQuit: (QuitSetupBridgeOption) -> Unit,
    private val controller: NavHostController,
) {
    @Composable
    fun showScanningScreen(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // The same shared view model is handed to the scanning screen, so scanning and the later
        // destinations work on one setup state.
        BridgeScanningScreen(
            bridgeSetupViewModel = viewModel,
            onGoToKeyChain = onBack,
            onQuit = ScanningQuitHandler(onQuit),
            onScanningSuccess = { scanningResult, lockLinked ->
                viewModel.updateBridgeSetupInfo(
                    scanningResult.ssid,
                    scanningResult.bssid,
                    scanningResult.serialNumber
                )
                if (lockLinked != null) {
                    // A non-null lockLinked skips lock selection and goes straight to
                    // registration. A null one sends the user to CHOOSE_LOCK, whose selection then
                    // leads on to REGISTER.
                    controller.navigate("REGISTER")
                } else {
                    controller.navigate("CHOOSE_LOCK")
                }
            },
            trackingEvent = { eventTrigger ->
                logEventsForScanningWifiPage(eventTrigger = eventTrigger)
            },
        )
    }
}
