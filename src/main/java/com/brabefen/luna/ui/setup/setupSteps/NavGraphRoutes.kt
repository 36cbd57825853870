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
    private val deviceSerialNumber: String,
    private val navController: NavHostController,
    private val setupTitle: MutableIntState,
    private val setupIntroMessage: MutableIntState,
    private val inputScreenBodyMessage: MutableIntState,
    private val inputScreenHint: MutableIntState,
    private val codeSuccessTitle: MutableIntState,
    private val codeSuccessMessage: MutableIntState,
    private val unknownErrorMessage: MutableIntState,
    private val productImage: MutableState<String>,
    private val enteredCode: MutableState<String>,
    private val showQuitDialog: MutableState<Boolean>
) : (NavGraphBuilder) -> Unit {
    /**
     * Registers every setup route. Each route string is the enum constant's name, so renaming a
     * constant changes the route it matches.
     */
    override operator fun invoke(navGraphBuilder: NavGraphBuilder) {
        // The intro screen's continue action pushes the input route on top, so Back returns to the
        // intro.
        val intro = CreateEntryCodeIntroContent(
            activity, deviceSerialNumber, setupTitle, setupIntroMessage, productImage, navController
        )
        navGraphBuilder.defaultTransitionComposable(EntryCodeSetupRoutes.EntryCodeSetupIntroRoute.name) {
            intro.renderIntro(this, it)
        }

        // The input screen saves the code itself and opens the success or error routes from the
        // view model's results; the code it confirms is kept in enteredCode.
        val input = CreateEntryCodeInputContent(
            activity, deviceSerialNumber, navController, setupTitle, inputScreenBodyMessage,
            enteredCode, inputScreenHint
        )
        navGraphBuilder.defaultTransitionComposable(EntryCodeSetupRoutes.EntryCodeSetupInputRoute.name) {
            input.renderInput(this, it)
        }

        // Shows enteredCode. The forward action pushes the complete route unless the activity
        // skips it.
        val success = SuccessScreenContent(
            activity, codeSuccessTitle, codeSuccessMessage, enteredCode, productImage, navController
        )
        navGraphBuilder.defaultTransitionComposable(EntryCodeSetupRoutes.EntryCodeSetupSuccessRoute.name) {
            success.renderContent(this, it)
        }

        val complete = CompleteScreenContent(activity, productImage)
        navGraphBuilder.defaultTransitionComposable(EntryCodeSetupRoutes.EntryCodeSetupCompleteRoute.name) {
            complete.renderContent(this, it)
        }

        // Error routes enter from the bottom. Retry pops this route, which returns to the screen
        // that opened it; the second button raises the quit confirmation.
        val unknownError = UnknownErrorScreenContent(
            activity, deviceSerialNumber, unknownErrorMessage, navController, showQuitDialog
        )
        navGraphBuilder.expandBottomToTopTransitionComposable(EntryCodeSetupRoutes.EntryCodeSetupUnknownErrorRoute.name) {
            unknownError.renderContent(this, it)
        }

        val internetError = InternetErrorScreenContent(activity, deviceSerialNumber, navController, showQuitDialog)
        navGraphBuilder.expandBottomToTopTransitionComposable(EntryCodeSetupRoutes.EntryCodeSetupInternetErrorRoute.name) {
            internetError.renderContent(this, it)
        }

        navGraphBuilder.expandBottomToTopTransitionComposable(EntryCodeSetupRoutes.EntryCodeSetupBluetoothErrorRoute.name) {
            activity.EntryCodeErrorScreen(
                serialNumber = deviceSerialNumber,
                errorMessage = stringResource(R.string.setup_entry_code_bluetooth_error_message),
                primaryActionCallback = { navController.popBackStack() },
                // Remembered so the same action is kept across recompositions
                secondaryActionCallback = remember { { showQuitDialog.value = true } }
            )
        }
    }
}
