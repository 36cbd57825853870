/*
 * Draws the registration step of bridge setup from the shared setup view model's state. It creates
 * a register-specific view model through Hilt, seeded with that state. It also registers an
 * activity-result launcher for WiFi provisioning, whose result RegisterResultHandler turns into
 * navigation to the complete screen or a quit carrying the lock id. The screen receives callbacks
 * for provisioning, quitting, opening help URLs, completing and logging.
 */
package com.brabefen.luna.ui.setup.bridgeV2.reskinned

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.ui.setup.bridgeV2.BridgeSetupRegisterScreen
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupRegisterViewModel

/**
 * Composable body for the REGISTER route.
 */
class RegisterRouteContent(private val viewModel: BridgeSetupReskinnedViewModel, private val onQuit: (BridgeSetupReskinnedActivity.QuitSetupBridgeOption) -> Unit, private val onStringResult: (String) -> Unit, private val onComplete: () -> Unit, private val navController: NavHostController, private val activity: BridgeSetupReskinnedActivity) {
    @Composable
    fun registerRouteContent(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // Collection pauses while the lifecycle is below STARTED. Helpers receive the State object
        // itself, so they read the latest value when they fire.
        val state = viewModel.viewState.collectAsStateWithLifecycle()
        val context = LocalContext.current

        // The launcher must be registered during composition, before it can be launched.
        val createWifiSetupLauncher =
            rememberLauncherForActivityResult(
                contract = ActivityResultContracts.StartActivityForResult(),
                onResult = RegisterResultHandler(viewModel, navController, onQuit, state),
            )

        // The State object is stable across recompositions, so this key keeps one creator per
        // composition of the route.
        val registerViewModelCreator = remember(state) { RegisterViewModelCreator(state) }
        // The creation callback takes effect only when the view model is first created for this
        // back stack entry; later recompositions get the existing instance.
        val bridgeSetupRegisterViewModel: BridgeSetupRegisterViewModel =
            hiltViewModel(
                creationCallback = registerViewModelCreator
            )

        // Reading state.value here makes this composable recompose when the setup state changes.
        val imageUrl = uiStateFrom(state).imageUrl

        // WifiProvisionLauncher is rebuilt on each recomposition, while the quit and help
        // callbacks are remembered against their inputs.
        BridgeSetupRegisterScreen(
            bridgeSetupRegisterViewModel,
            imageUrl,
            uiStateFrom(state).quitSetupType,
            WifiProvisionLauncher(createWifiSetupLauncher, context, activity),
            remember(onQuit) { RegisterQuitInvoker(onQuit) },
            remember(onStringResult, state) { RegisterHelpUrlOpener(onStringResult, state) },
            onComplete,
            LoadingPageEventLogger,
        )
    }

    companion object {
        fun uiStateFrom(state: State<BridgeSetupReskinnedUiState>) = state.value
    }
}
