/*
 * Adds a nested navigation graph under the given route for Dot enrollment, with four steps in
 * order: start, naming, pairing with a lock, then installation. Every screen gets the same
 * DotViewModel, so what the user enters on one step is still there on later steps. Moving forward
 * pushes the next route onto navController's back stack, and going back pops it. Leaving the flow,
 * asking for help and enabling NFC are handed to the caller's lambdas.
 */
package com.brabefen.luna.dot.enrollment.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.navigation
import com.brabefen.luna.dot.enrollment.view.EnrollmentScreen
import com.brabefen.luna.dot.enrollment.view.InstallYourDotScreen
import com.brabefen.luna.dot.enrollment.view.NameYourDotScreen
import com.brabefen.luna.dot.enrollment.view.PairWithLockScreen
import com.brabefen.luna.dot.onboarding.viewmodel.DotViewModel
import com.brabefen.luna.ui.animation.defaultTransitionComposable

fun NavGraphBuilder.dotEnrollmentGraph(
    navController: NavController,
    route: String,
    viewModel: DotViewModel,
    isOnboarding: Boolean,
    proceedToNextTerraformaOnboardingStep: () -> Unit,
    onNavigateBack: () -> Unit,
    getHelpUnableToPairDot: () -> Unit,
    getHelpLockAlreadyPaired: () -> Unit,
    onInstallationGuide: () -> Unit,
    enableNfcAction: () -> Unit,
    isNfcEnabled: () -> Boolean,
    isBackEnabled: Boolean
) {
    // Entering the graph's route opens DOT_ENROLLMENT_START_SCREEN. The route strings below must
    // match the navigate calls exactly, because navigating to an unknown route throws.
    navigation(startDestination = "DOT_ENROLLMENT_START_SCREEN", route = route) {
        defaultTransitionComposable(route = "DOT_ENROLLMENT_START_SCREEN") {
            // Back on this first screen calls the caller's onNavigateBack instead of popping, so
            // the caller decides how to leave the whole flow.
            EnrollmentScreen(
                viewModel,
                isOnboarding,
                onNavigateBack,
                { navController.navigate("DOT_ENROLLMENT_NAME_DEVICE") },
                proceedToNextTerraformaOnboardingStep,
                isNfcEnabled = isNfcEnabled,
                enableNfc = enableNfcAction,
                isBackEnabled = isBackEnabled
            )
        }
        defaultTransitionComposable(route = "DOT_ENROLLMENT_NAME_DEVICE") {
            NameYourDotScreen(
                viewModel,
                onNavigateBack = { navController.popBackStack() },
                onNavigateToNextScreen = {
                    navController.navigate("DOT_ENROLLMENT_PAIR_WITH_LOCK")
                },
                onCloseTerraformaOnboardingDone = proceedToNextTerraformaOnboardingStep
            )
        }
        defaultTransitionComposable(route = "DOT_ENROLLMENT_PAIR_WITH_LOCK") {
            PairWithLockScreen(
                viewModel,
                onNavigateBack = { navController.popBackStack() },
                onPairingSuccess = {
                    navController.navigate(
                        "DOT_ENROLLMENT_INSTALL_YOUR_DOT"
                    )
                },
                onQuitDotOnboarding = proceedToNextTerraformaOnboardingStep,
                onGetHelpUnableToPairDot = getHelpUnableToPairDot,
                onGetHelpLockAlreadyPaired = getHelpLockAlreadyPaired
            )
        }
        defaultTransitionComposable(route = "DOT_ENROLLMENT_INSTALL_YOUR_DOT") {
            // This is the last step and it has no forward route in the graph, so the user leaves
            // only through onQuitDotOnboarding or the installation guide callback.
            InstallYourDotScreen(
                viewModel,
                onInstallationGuide, onQuitDotOnboarding = proceedToNextTerraformaOnboardingStep
            )
        }
    }
}
