package com.brabefen.luna.ui.setup.setupSteps

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.ui.common.universal.setup.entryCode.CreateEntryCodeSuccessScreen

/**
 * Renders the success step of entry code setup. It keeps state holders rather than values, so
 * every render reads the current ones.
 */
class SuccessScreenContent(
    private val activity: EntryCodeSetupActivity,
    private val title: String,
    private val index: MutableIntState,
    private val count: MutableIntState,
    private val enteredCode: MutableState<String>,
    private val helpText: MutableState<String>,
    private val navController: NavHostController,
) {

    @Composable
    fun renderContent(
        scope: AnimatedVisibilityScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        // The states are read here, during composition, so the screen recomposes when index,
        // count, code or help text change.
        CreateEntryCodeSuccessScreen(
            title = title,
            collected = index.intValue,
            codeLength = count.intValue,
            enteredCode = enteredCode.value,
            helpText = helpText.value,
            isUnused = activity.unusedFlag,
            onContinueGuestRegistration = {
                activity.entryCodeSetupFinish()
            },
            onNextFingerprint = {
                if (activity.skipCodeCompleteScreen) {
                    // When skipCodeCompleteScreen is set, setup ends here and
                    // EntryCodeSetupCompleteRoute is never shown.
                    activity.entryCodeSetupFinish()
                } else {
                    activity.navigateToRoute(
                        navController,
                        "EntryCodeSetupCompleteRoute"
                    )
                }
            },
            onEntryCodeHelp = {
                activity.onGetHelp()
            }
        )
    }
}
