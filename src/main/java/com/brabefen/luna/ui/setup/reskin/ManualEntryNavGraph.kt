/*
 * Registers the manual serial-number entry screen and its error destinations on a NavGraphBuilder,
 * so the graph can be built from this object as a function. Every destination receives the same
 * serialNumber and showDialog state objects, so a dialog shown or text typed on one screen is seen
 * by the others. Events go up through onEvent, and back navigation goes through the shared
 * navController. The manual-entry and validation-result screens use the default transition, while
 * the server, network and generic validation errors slide up from the bottom.
 */
package com.brabefen.luna.ui.setup.reskin

import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.navArgument
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.animation.expandBottomToTopTransitionComposable
import com.pelnetro.design.theme.MainTheme

class ManualEntryNavGraph(
    private val serialNumber: MutableState<String>,
    private val onEvent: (SerialNumberCollectorNavigation.ManualEntryScreenEvent) -> Unit,
    private val exitOnBack: Boolean,
    private val showDialog: MutableState<Boolean>,
    private val navController: NavHostController,
) : (NavGraphBuilder) -> Unit {
    /**
     * Route strings here must match the strings callers navigate to exactly, or the navigation
     * throws because no destination is found.
     */
    override fun invoke(graph: NavGraphBuilder) {
        with(graph) {
            defaultTransitionComposable(route = "MANUAL_ENTRY_ROUTE") {
                // exitOnBack is passed on as isEnabled, so the same flag controls this screen and
                // the generic validation error.
                ManualEntryContent(
                    serialNumber = serialNumber,
                    onEvent = onEvent,
                    isEnabled = exitOnBack,
                    dialogVisible = showDialog,
                ).Content(this, it)
            }
            expandBottomToTopTransitionComposable(route = "ERROR_SERVER") {
                ServerErrorDestination(onEvent, showDialog, navController).Content(this, it)
            }
            expandBottomToTopTransitionComposable(route = "ERROR_NETWORK") {
                NetworkErrorDestination(showDialog, navController).Content(this, it)
            }

            expandBottomToTopTransitionComposable(route = "ERROR_VALIDATING_SERIAL_NUMBER_GENERIC") {
                ValidatingSerialNumberDestination(onEvent, exitOnBack, navController, showDialog).Content(this, it)
            }

            // Both arguments default to an empty string, so the route can be reached without them;
            // only deviceSerialNumber is read in this destination.
            defaultTransitionComposable(route = "ERROR_VALIDATING_SERIAL_NUMBER_REGISTERED_TO_CURRENT_USER?deviceImageUrl={deviceImageUrl}?deviceSerialNumber={deviceSerialNumber}", arguments = listOf(
                navArgument("deviceImageUrl") { defaultValue = "" },
                navArgument("deviceSerialNumber") { defaultValue = "" }
            )) { backStackEntry ->
                MainTheme {
                    val modifier = Modifier.systemBarsPadding()
                    // The serial number falls back to an empty string when the argument is missing.
                    val sn = backStackEntry.arguments?.getString("deviceSerialNumber") ?: ""

                    // Viewing the device is reported upward as an event, while going back pops the
                    // manual entry route directly on navController.
                    ErrorValidatingSerialNumberAlreadyRegisteredToSelfScreen(
                        modifier = modifier,
                        serialNumber = sn,
                        onViewDevice = {
                            onEvent(SerialNumberCollectorNavigation.ManualEntryScreenEvent.RequestToViewDeviceAlreadyRegisteredToSelf)
                        },
                        onNavigateBack = { SerialNumberCollectorNavigation.popManualEntryRoute(navController) },
                    )
                }
            }

            // Uses the same two optional arguments as the current-user route, but hands the whole
            // back stack entry on unchanged.
            defaultTransitionComposable(
                route = "ERROR_VALIDATING_SERIAL_NUMBER_REGISTERED_TO_OTHER_USER?deviceImageUrl={deviceImageUrl}?deviceSerialNumber={deviceSerialNumber}",
                arguments = listOf(
                    navArgument("deviceImageUrl") { defaultValue = "" },
                    navArgument("deviceSerialNumber") { defaultValue = "" }
                )
            ) { backStackEntry ->
                RegisteredElsewhereDestination(onEvent).Content(this, backStackEntry)
            }

            // Gets onEvent and showDialog but no navController, so any navigation from this screen
            // has to go through events.
            defaultTransitionComposable(route = "ERROR_VALIDATING_SERIAL_NUMBER_WRONG_DEVICE_TYPE") {
                WrongDeviceTypeContent(onEvent, showDialog).Content(this, it)
            }
        }
    }
}
