/*
 * Hosts the serial-number barcode flow as a NavHost that starts on the scanner route and holds the
 * error routes. The error routes cover generic validation, server, network, already-registered and
 * wrong-device-type errors, and each is drawn by its own content class using the shared event
 * handler and nav controller. A destination listener is added while this composable is in
 * composition and removed on dispose, and it recolours the system bars for each route. Several
 * error screens share one quit-dialog flag. When any of them sets it, the quit dialog appears, and
 * confirming either reports a quit type or leaves the barcode screen through
 * SerialNumberCollectorNavigation.
 */
package com.brabefen.luna.ui.setup.reskin

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.navArgument
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.animation.expandBottomToTopTransitionComposable
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorNavigation.BarcodeScreenEvent
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * The paused flag reaches only the generic validation error screen, as its enabled value.
 * renderHelpDrawerNavHost is used only on the exit path of the quit dialog.
 */
@Composable
fun BarcodeScreenContent(
    navController: NavHostController,
    setupMode: SetupMode,
    eventHandler: (BarcodeScreenEvent) -> Unit,
    paused: Boolean,
    onQuit: (QuitType) -> Unit,
    renderHelpDrawerNavHost: Boolean,
) {
    // One flag shared by the generic validation, server, network and wrong-device-type screens, so
    // any of them can raise the same quit dialog below; remember keeps it across recompositions
    // only.
    val showConfirmExitDialog = remember { mutableStateOf(false) }
    val systemUiController = rememberSystemUiController()
    // Keyed on systemUiController so recompositions reuse one listener instance, because
    // removeOnDestinationChangedListener at dispose must get the exact object that was added.
    val onDestinationChangedListener = remember(systemUiController) {
        NavController.OnDestinationChangedListener { controller, destination, arguments ->
            updateSystemBars(systemUiController, controller, destination, arguments)
        }
    }
    // The effect restarts only when systemUiController changes, and the old listener is removed
    // through onDispose before the new one is added.
    DisposableEffect(systemUiController) {
        DisposeNavListener(systemUiController, navController, onDestinationChangedListener)
    }

    // The scanner route is the start destination and the only route that updateSystemBars matches
    // for transparent bars. The two already-registered routes take deviceImageUrl and
    // deviceSerialNumber as string arguments.
    NavHost(navController = navController, "BARCODE_SCANNER_ROUTE") {
        // BARCODE_SCANNER_ROUTE
        defaultTransitionComposable(
            route = "BARCODE_SCANNER_ROUTE",
            content = { entry ->
                BarcodeRouteContent(
                    onEvent = eventHandler,
                    navController = navController,
                ).renderContent(this, entry)
            }
        )

        // ERROR_VALIDATING_SERIAL_NUMBER_GENERIC
        expandBottomToTopTransitionComposable(
            route = "ERROR_VALIDATING_SERIAL_NUMBER_GENERIC",
            arguments = listOf(),
            content = { entry ->
                ValidatingSerialNumberContent(
                    onEvent = eventHandler,
                    enabled = paused,
                    controller = navController,
                    state = showConfirmExitDialog
                ).Content(this, entry)
            }
        )

        // ERROR_SERVER
        expandBottomToTopTransitionComposable(
            route = "ERROR_SERVER",
            content = { entry ->
                ServerErrorContent(
                    onEvent = eventHandler,
                    state = showConfirmExitDialog,
                    navController = navController
                ).renderServerError(this, entry)
            }
        )

        // ERROR_NETWORK
        expandBottomToTopTransitionComposable(
            route = "ERROR_NETWORK",
            content = { entry ->
                NetworkErrorContent(
                    state = showConfirmExitDialog,
                    navController = navController
                ).renderNetworkError(this, entry)
            }
        )

        // ERROR_VALIDATING_SERIAL_NUMBER_REGISTERED_TO_CURRENT_USER
        defaultTransitionComposable(
            route = "ERROR_VALIDATING_SERIAL_NUMBER_REGISTERED_TO_CURRENT_USER?deviceImageUrl={deviceImageUrl}?deviceSerialNumber={deviceSerialNumber}",
            arguments = listOf(
                navArgument("deviceImageUrl") { type = NavType.StringType },
                navArgument("deviceSerialNumber") { type = NavType.StringType },
            ),
            content = { entry ->
                AlreadyRegisteredContent(
                    onEvent = eventHandler,
                    navController = navController
                ).renderRegisteredDevice(this, entry)
            }
        )

        // ERROR_VALIDATING_SERIAL_NUMBER_REGISTERED_TO_OTHER_USER
        defaultTransitionComposable(
            route = "ERROR_VALIDATING_SERIAL_NUMBER_REGISTERED_TO_OTHER_USER?deviceImageUrl={deviceImageUrl}?deviceSerialNumber={deviceSerialNumber}",
            arguments = listOf(
                navArgument("deviceImageUrl") { type = NavType.StringType },
                navArgument("deviceSerialNumber") { type = NavType.StringType },
            ),
            content = { entry ->
                AlreadyRegisteredRouteContent(
                    onEvent = eventHandler
                ).renderContent(this, entry)
            }
        )

        // ERROR_VALIDATING_SERIAL_NUMBER_WRONG_DEVICE_TYPE
        defaultTransitionComposable(
            route = "ERROR_VALIDATING_SERIAL_NUMBER_WRONG_DEVICE_TYPE",
            content = { entry ->
                WrongDeviceTypeErrorContent(
                    state = showConfirmExitDialog,
                    controller = navController
                ).Content(this, entry)
            }
        )
    }

    // Both dialog callbacks clear the flag first, so the dialog closes whichever way the user
    // leaves it.
    if (showConfirmExitDialog.value) {
        QuitSetupUtils.QuitBeforeRegistrationDialog(
            onCancel = { showConfirmExitDialog.value = false },
            onQuit = {
                showConfirmExitDialog.value = false
                val quitType = QuitSetupUtils.getQuitType(setupMode)
                if (quitType != null) {
                    // getQuitType can return null for a setup mode, and only a non-null type is
                    // reported to the caller.
                    onQuit(quitType)
                } else {
                    // With no quit type, the flow leaves the barcode screen through navigation
                    // instead, passing renderHelpDrawerNavHost along.
                    SerialNumberCollectorNavigation.exitBarcodeScreen(navController, eventHandler, renderHelpDrawerNavHost)
                }
            },
            mode = setupMode
        )
    }
}

/**
 * Registers [listener] on [navController] for as long as the effect stays in composition; the
 * listener recolours the bars through [systemUiController].
 */
private fun DisposableEffectScope.DisposeNavListener(
    systemUiController: SystemUiController,
    navController: NavController,
    listener: NavController.OnDestinationChangedListener,
): DisposableEffectResult {
    // NavController calls a newly added listener at once for the current destination, if there is
    // one, so the bars are set before any navigation happens.
    navController.addOnDestinationChangedListener(listener)
    // Removal is tied to the effect leaving composition or restarting; otherwise the controller
    // would keep the listener and keep recolouring bars after this screen is gone.
    return onDispose { navController.removeOnDestinationChangedListener(listener) }
}

// Transparent system bars on the barcode scanner, white ones elsewhere.
private fun updateSystemBars(
    systemUiController: SystemUiController,
    navController: NavController,
    destination: NavDestination,
    arguments: Bundle?,
) {
    SerialNumberCollectorNavigation.LOG.debug("Route: ${destination.route}")
    // This is an exact string match, and routes with arguments report their full template as the
    // route. For example, the already-registered routes carry their query template, so they fall
    // to the white branch.
    if (destination.route == "BARCODE_SCANNER_ROUTE") {
        // The status bar gets light icons (darkIcons false), while the navigation bar below is
        // transparent with dark icons.
        systemUiController.setStatusBarColor(Color.Transparent, false)
        systemUiController.setNavigationBarColor(Color.Transparent, true)
    } else {
        // Make sure icons on the status bar are dark, not white.
        systemUiController.setSystemBarsColor(Color.White, true)
    }
}
