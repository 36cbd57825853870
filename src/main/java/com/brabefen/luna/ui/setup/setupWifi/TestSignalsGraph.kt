/*
 * Declares a nested navigation graph under the given route for the signal test flow. Entering the
 * graph always lands on INTRO first, and ANALYZE is reached only from the intro's test button.
 * Both destinations share the one TestSignalViewModel passed in, so state set on the intro screen
 * is the same state the analyze screen reads. The optional three-argument tracking callback goes
 * unchanged to the analyze screen and is narrowed to one argument for the intro screen.
 */
package com.brabefen.luna.ui.setup.setupWifi

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.navigation

import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.TestSignalViewModel

fun NavGraphBuilder.testSignalsGraph(
    navController: NavHostController,
    route: String,
    viewModel: TestSignalViewModel,
    onCompleted: () -> Unit,
    onQuit: () -> Unit,
    quitSetupType: QuitConfirmationAlertDialog.Type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupAfterRegistration,
    onTrigger: ((TrackingEventTrigger, TestSignalViewModel.SIGNAL_TYPE?, TestSignalResult?) -> Unit)? = null
) {
    navigation(startDestination = "INTRO", route = route) {

        defaultTransitionComposable(route = "INTRO") {
            // prepareAnalyzing runs before navigate, so ANALYZE opens on state that is already
            // prepared. Skip completes the whole flow with no analysis. Intro events have no
            // signal type or result yet, so both are passed as null.
            TestSignalsIntroScreen(
                viewModel = viewModel,
                onTestPressed = {
                    viewModel.prepareAnalyzing()
                    navController.navigate("ANALYZE")
                },
                onSkipped = onCompleted,
                onQuit = onQuit,
                type = quitSetupType,
                onTrigger = {
                    onTrigger?.invoke(it, null, null)
                }
            )
        }

        defaultTransitionComposable(route = "ANALYZE") {
            // The analyze screen gets the raw callback, so it can report a signal type and a
            // TestSignalResult with each event.
            AnalyzeSignalsScreen(
                viewModel = viewModel,
                onCompleted = onCompleted,
                onQuit = onQuit,
                type = quitSetupType,
                onTrackingEvent = onTrigger
            )
        }
    }
}
