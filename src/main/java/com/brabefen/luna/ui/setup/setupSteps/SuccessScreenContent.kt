/*
 * Renders the step shown after an entry code is created, reading the title and message resource
 * ids, the entered code and the product image from shared state so that any change recomposes it.
 * Close always finishes setup. Continue either finishes setup at once or navigates to the complete
 * step, as the activity's skipCodeCompleteScreen flag decides. Help is handed to the activity.
 */
package com.brabefen.luna.ui.setup.setupSteps

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.ui.common.universal.setup.entryCode.CreateEntryCodeSuccessScreen

class SuccessScreenContent(
    private val activity: EntryCodeSetupActivity,
    private val codeSuccessTitle: MutableIntState,
    private val codeSuccessMessage: MutableIntState,
    private val enteredCode: MutableState<String>,
    private val productImage: MutableState<String>,
    private val navController: NavHostController,
) {

    @Composable
    fun renderContent(
        scope: AnimatedVisibilityScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        // The states are read here, during composition, so the screen recomposes when the title,
        // message, code or product image change.
        CreateEntryCodeSuccessScreen(
            titleRes = codeSuccessTitle.intValue,
            messageRes = codeSuccessMessage.intValue,
            entryCode = enteredCode.value,
            productImageUrl = productImage.value,
            isEntryCodeSupported = activity.unusedFlag,
            onClose = {
                activity.finishSetup()
            },
            onContinue = {
                if (activity.skipCodeCompleteScreen) {
                    // When this branch is taken, the complete step and its guest access action are
                    // never shown.
                    activity.finishSetup()
                } else {
                    // The route is a literal string, so it has to match the name the complete step
                    // is registered under.
                    activity.navigateToRoute(
                        navController,
                        "EntryCodeSetupCompleteRoute"
                    )
                }
            },
            onEntryCodeHelp = {
                activity.openEntryCodeHelp()
            }
        )
    }
}
