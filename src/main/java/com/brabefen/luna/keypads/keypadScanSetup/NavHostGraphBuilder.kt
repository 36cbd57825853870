/*
 * Registers eleven keypad-scanner destinations on a NavGraphBuilder, each under a fixed route
 * string and with either the default transition or the bottom-to-top expand transition. Each
 * destination's content lambda builds a screen object from the activity, and eight of them also
 * receive the shared flagState, so those screens all read and write one Boolean. Only the two
 * registered-keypad routes declare an argument, a String carried in the route's query. Navigation
 * reaches a destination only through these exact route strings.
 */
package com.brabefen.luna.keypads.keypadScanSetup

import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.navArgument

import com.brabefen.luna.keypads.keypadScanSetup.views.KeypadScannerRoutes
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.animation.expandBottomToTopTransitionComposable

class NavHostGraphBuilder(
    private val activity: KeypadScannerActivity,
    private val flagState: MutableState<Boolean>
) : (NavGraphBuilder) -> Unit {
    override fun invoke(navHost: NavGraphBuilder) {
        // Puts KeypadScannerRoutes in scope as a receiver so its members resolve unqualified
        // inside the graph.
        with(KeypadScannerRoutes) {
            with(navHost) {
                defaultTransitionComposable(
                    route = "KeypadScannerScreenHandler"
                ) {
                    // A new screen object is built every time this content lambda runs, and it
                    // receives the lambda's receiver and argument.
                    ScannerHandlerTransition(activity).showScreenHandler(this, it)
                }

                expandBottomToTopTransitionComposable("NoUnpairedLockRoute") {
                    NoUnpairedLocksTransition(activity, flagState).showNoUnpairedLocks(this, it)
                }

                expandBottomToTopTransitionComposable("NoKeypadFoundRoute") {
                    NoKeypadsScannedContent(activity, flagState).renderContent(this, it)
                }

                expandBottomToTopTransitionComposable("MultipleKeypadsFound") {
                    MultipleKeypadsScannedContent(activity, flagState).renderContent(this, it)
                }

                defaultTransitionComposable("RegisterDeviceRoute") {
                    RegisterDeviceContent(activity, flagState).renderContent(this, it)
                }

                defaultTransitionComposable("KeypadAScannerRoute") {
                    with(ScanningForDeviceContent(activity, flagState)) { renderScreen(it) }
                }

                expandBottomToTopTransitionComposable("LinkedKeypadFound") {
                    with(LinkedKeypadFoundContent(activity, flagState)) { renderScreen(it) }
                }

                expandBottomToTopTransitionComposable("NoNetworkRoute") {
                    with(ErrorRetryContent(activity, flagState)) { renderScreen(it) }
                }

                expandBottomToTopTransitionComposable("NoBleConnection") {
                    with(ErrorRegisterContent(activity, flagState)) { renderScreen(it) }
                }

                // The query uses the DEVICE_IMAGE_URL constant as both key and placeholder, so a
                // caller appends '?<key>=<url>' to the route and the value is stored in the
                // entry's arguments as a String.
                defaultTransitionComposable(
                    route = "KeypadFoundRegisteredUnderCurrentUser?$DEVICE_IMAGE_URL={$DEVICE_IMAGE_URL}",
                    arguments = listOf(
                        navArgument(DEVICE_IMAGE_URL) {
                            type = NavType.StringType
                        }
                    )
                ) {
                    AlreadyRegisteredTransition(activity).showMainTheme(this, it)
                }

                defaultTransitionComposable(
                    route = "KeypadFoundRegisteredUnderAnotherUser?$DEVICE_IMAGE_URL={$DEVICE_IMAGE_URL}",
                    arguments = listOf(
                        navArgument(DEVICE_IMAGE_URL) {
                            type = NavType.StringType
                        }
                    )
                ) {
                    ScannerScreenTransition(activity).showMainTheme(this, it)
                }
            }
        }
    }
}
