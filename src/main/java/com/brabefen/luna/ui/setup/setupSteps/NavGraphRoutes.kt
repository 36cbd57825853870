package com.brabefen.luna.ui.setup.setupSteps

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.brabefen.luna.R
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.animation.expandBottomToTopTransitionComposable

/**
 * This function is used to add routes (screen Composables and/or Destinations) to the NavGraphBuilder
 *
 */
class NavGraphRoutes(
    private val activity: EntryCodeSetupActivity,
    private val title: String,
    private val introIndex: MutableIntState,
    private val introStep: MutableIntState,
    private val enteredCode: MutableState<String>,
    private val navController: NavHostController,
    private val inputIndex: MutableIntState,
    private val codeError: MutableState<String>,
    private val inputStep: MutableIntState,
    private val successIndex: MutableIntState,
    private val successStep: MutableIntState,
    private val errorVisible: MutableState<Boolean>
) : (NavGraphBuilder) -> Unit {
    /**
     * Registers every setup route. Each route string is the enum constant's name, so renaming a
     * constant changes the route it matches.
     */
    override operator fun invoke(navGraphBuilder: NavGraphBuilder) {
        // The intro screen's continue action pushes the input route on top, so Back returns to the
        // intro.
        navGraphBuilder.defaultTransitionComposable(EntryCodeSetupRoutes.EntryCodeSetupIntroRoute.name) {
            com.brabefen.luna.ui.setup.setupSteps.CreateEntryCodeIntroContent(
                title = title,
                entryCodeIntroIndex = introIndex,
                entryCodeIntroStep = introStep,
                enteredCode = enteredCode
            ) { navController.navigate(EntryCodeSetupRoutes.EntryCodeSetupInputRoute.name) }
        }

        // showNav opens the unknown-error route. replaceSetup pushes the intro route again rather
        // than popping back to it.
        navGraphBuilder.defaultTransitionComposable(EntryCodeSetupRoutes.EntryCodeSetupInputRoute.name) {
            com.brabefen.luna.ui.setup.setupSteps.CreateEntryCodeInputContent(
                title = title,
                showNav = { navController.navigate(EntryCodeSetupRoutes.EntryCodeSetupUnknownErrorRoute.name) },
                replaceSetup = { navController.navigate(EntryCodeSetupRoutes.EntryCodeSetupIntroRoute.name) },
                entryCodeIntroIndex = introIndex,
                entryCodeInputIndex = inputIndex,
                codeError = codeError,
                entryCodeInputStep = inputStep
            )
        }

        // Shares enteredCode and codeError with the other steps. The forward action pushes the
        // complete route.
        navGraphBuilder.defaultTransitionComposable(EntryCodeSetupRoutes.EntryCodeSetupSuccessRoute.name) {
            com.brabefen.luna.ui.setup.setupSteps.SuccessScreenContent(
                title = title,
                successIndex = successIndex,
                entryCodeSuccessStep = successStep,
                enteredCode = enteredCode,
                codeError = codeError,
                navForward = { navController.navigate(EntryCodeSetupRoutes.EntryCodeSetupCompleteRoute.name) },
                navBack = {}
            )
        }

        navGraphBuilder.defaultTransitionComposable(EntryCodeSetupRoutes.EntryCodeSetupCompleteRoute.name) {
            com.brabefen.luna.ui.setup.setupSteps.CompleteScreenContent(
                enteredCode = enteredCode,
                navForward = {}
            )
        }

        // Error routes enter from the bottom. Both retry and close pop this route, which returns
        // to the screen that opened it.
        navGraphBuilder.expandBottomToTopTransitionComposable(EntryCodeSetupRoutes.EntryCodeSetupUnknownErrorRoute.name) {
            com.brabefen.luna.ui.setup.setupSteps.UnknownErrorScreenContent(
                title = title,
                navRetryBack = { navController.popBackStack() },
                navCloseBack = { navController.popBackStack() },
                errorVisible = errorVisible
            )
        }

        navGraphBuilder.expandBottomToTopTransitionComposable(EntryCodeSetupRoutes.EntryCodeSetupInternetErrorRoute.name) {
            com.brabefen.luna.ui.setup.setupSteps.InternetErrorScreenContent(
                title = title,
                navRetryBack = { navController.popBackStack() },
                navCloseBack = { navController.popBackStack() },
                errorVisible = errorVisible
            )
        }

        // Retry pops this route, but close only sets errorVisible to false and leaves the route on
        // the back stack.
        navGraphBuilder.expandBottomToTopTransitionComposable(EntryCodeSetupRoutes.EntryCodeSetupBluetoothErrorRoute.name) {
            activity.ErrorScreenContent(
                title = title,
                errorDescription = stringResource(R.string.setup_entry_code_bluetooth_error_message),
                navRetryBack = { navController.popBackStack() },
                // Remembered so the same dismiss action is kept across recompositions
                navCloseBack = remember { { errorVisible.value = false } }
            )
        }
    }
}
