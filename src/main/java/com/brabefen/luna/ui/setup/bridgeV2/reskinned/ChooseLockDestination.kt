/*
 * Shows the lock-choice screen with its own Hilt view model and connects its callbacks to the
 * shared setup view model and the nav controller. Quit always passes BeforeAddedBridgeToLock. Help
 * reads the help URL from the shared view state at the moment of the click. Back and tracking
 * events go straight to the injected lambdas.
 */
package com.brabefen.luna.ui.setup.bridgeV2.reskinned

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.ui.setup.bridgeV2.BridgeSetupChooseLockScreen
import com.brabefen.luna.ui.setup.bridgeV2.reskinned.BridgeSetupReskinnedActivity.QuitSetupBridgeOption
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupChooseLockViewModel

// Lock-selection destination body of `BridgeSetupNavHost`. Primary
// constructor receives the deps the lambda body closed over.
class ChooseLockDestination(
    private val onQuit: (QuitSetupBridgeOption) -> Unit,
    private val onBack: () -> Unit,
    private val viewModel: BridgeSetupReskinnedViewModel,
    private val controller: NavHostController,
    private val onHelp: (String) -> Unit,
) {
    @Composable
    fun showChooseLockScreen(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // Scoped to the current ViewModelStoreOwner, which inside a NavHost destination is its
        // back stack entry.
        val chooseLockViewModel: BridgeSetupChooseLockViewModel = hiltViewModel()
        BridgeSetupChooseLockScreen(
            chooseLockViewModel,
            { lockId ->
                viewModel.onLockSelected(lockId = lockId)
                // The chosen lock id is stored on the shared view model before navigating, so it
                // is already set when REGISTER opens.
                controller.navigate("REGISTER")
            },
            { onQuit(QuitSetupBridgeOption.BeforeAddedBridgeToLock) },
            { onHelp(viewModel.viewState.value.getHelpUrl) },
            onBack,
            { eventTrigger ->
                logEventsForChooseLockPage(eventTrigger = eventTrigger)
            },
        )
    }
}
