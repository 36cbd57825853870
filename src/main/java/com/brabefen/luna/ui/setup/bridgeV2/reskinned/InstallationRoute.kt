/*
 * Turns the installation screen's callbacks into navigation, quitting and event logging. Each step
 * the screen picks becomes a route. The Wi-Fi scanning step goes to the scanning destination, and
 * any other step goes to "INSTALLATION/<step>", so every page is pushed onto the back stack.
 * Quitting from here always reports BeforeAddedBridgeToLock. Tracking is skipped while the bridge
 * type is still null.
 */
package com.brabefen.luna.ui.setup.bridgeV2.reskinned

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.ui.setup.bridgeV2.reskinned.BridgeSetupReskinnedActivity.QuitSetupBridgeOption
import com.brabefen.luna.ui.setup.bridgeV2.reskinned.installation.BridgeInstallationScreen

// Installation destination body of `BridgeSetupNavHost`. Primary constructor receives the deps the
// lambda body closed over.
class InstallationRoute(
    private val viewModel: BridgeSetupReskinnedViewModel,
    private val onHelp: (String) -> Unit,
    private val onGoToKeyChain: () -> Unit,
    private val onQuit: (QuitSetupBridgeOption) -> Unit,
    private val controller: NavHostController,
) {
    @Composable
    fun showInstallation(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        BridgeInstallationScreen(
            bridgeSetupViewModel = viewModel,
            onGetHelp = onHelp,
            onGoToKeyChain = onGoToKeyChain,
            onQuit = { onQuit(QuitSetupBridgeOption.BeforeAddedBridgeToLock) },
            onGoToStep = { step ->
                // The last installation step hands over to the Wi-Fi scan; every other step is
                // another installation page.
                if (step == SetupBridgeSteps.SCANNING_WIFI.name) {
                    // Example: step "SCANNING_WIFI" navigates to the plain route "SCANNING", which
                    // carries no step part.
                    controller.navigate(SetupBridgeRoutes.SCANNING.name)
                } else {
                    // Example: step "INTRO" gives "INSTALLATION/INTRO", the same form as the
                    // activity's start destination.
                    controller.navigate("${SetupBridgeRoutes.INSTALLATION.name}/$step")
                }
            },
            onTrack = { eventTrigger, step, bridgeType ->
                bridgeType?.let { logEvents(currentStep = step, bridgeType = it, eventTrigger = eventTrigger) }
            },
        )
    }
}
