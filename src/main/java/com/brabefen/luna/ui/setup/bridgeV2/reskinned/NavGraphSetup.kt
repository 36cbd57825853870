/*
 * Registers the bridge setup flow's routes in a navigation graph: installation steps, scanning,
 * lock choice, registration and the WiFi setup complete screen. Each route draws its content
 * through a helper object. All helpers share one view model, nav controller and set of result
 * callbacks, so every screen reads and updates the same setup state.
 */
package com.brabefen.luna.ui.setup.bridgeV2.reskinned

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.setup.setupWifi.wifiSetupCompleteScreen

/**
 * Builds the navigation graph of the re-skinned bridge setup flow.
 */
class NavGraphSetup(private val viewModel: BridgeSetupReskinnedViewModel, private val onStringResult: (String) -> Unit, private val onBack: () -> Unit, private val onQuit: (BridgeSetupReskinnedActivity.QuitSetupBridgeOption) -> Unit, private val navController: NavHostController, private val activity: BridgeSetupReskinnedActivity, private val onLockId: (String?) -> Unit) : (NavGraphBuilder) -> Unit {
    /**
     * The helpers are built once per graph build, outside the content lambdas, so recomposing a
     * route reuses the same helper.
     */
    fun buildGraph(navGraph: NavGraphBuilder) {
        val installation = InstallationRoute(viewModel, onStringResult, onBack, onQuit, navController)
        val scanning = ScanningScreenDestination(viewModel, onBack, onQuit, navController)
        val chooseLock = ChooseLockDestination(onQuit, onBack, viewModel, navController, onStringResult)
        // onBack fills RegisterRouteContent's completion slot, so finishing registration runs the
        // same callback as going back.
        val register = RegisterRouteContent(viewModel, onQuit, onStringResult, onBack, navController, activity)
        // STEP is a SetupBridgeSteps name read as a string, so this route is reached as
        // "INSTALLATION/<step>".
        navGraph.defaultTransitionComposable(route = "INSTALLATION/{STEP}", arguments = listOf(navArgument("STEP") { type = NavType.StringType }), content = { entry -> installation.showInstallation(this, entry) })
        navGraph.defaultTransitionComposable(route = "SCANNING", content = { entry -> scanning.showScanningScreen(this, entry) })
        navGraph.defaultTransitionComposable(route = "CHOOSE_LOCK", content = { entry -> chooseLock.showChooseLockScreen(this, entry) })
        // In each content lambda, this is the transition's AnimatedVisibilityScope, passed on with
        // the back stack entry.
        navGraph.defaultTransitionComposable(route = "REGISTER", content = { entry -> register.registerRouteContent(this, entry) })
        // The back action reads lockId when it fires, not when the graph is built.
        // RegisterResultHandler reaches this screen via "wifi_setup_complete_screen_route/<encoded
        // image url>".
        navGraph.wifiSetupCompleteScreen(
            onBack = LockIdCallback(onLockId, viewModel),
            logEvent = ::logEventForCompleteScreen,
        )
    }

    /**
     * This delegation lets an instance serve directly as a (NavGraphBuilder) -> Unit graph
     * builder.
     */
    override fun invoke(navGraph: NavGraphBuilder) = buildGraph(navGraph)
}
