/*
 * Registers the last onboarding step, the complete-profile screen, in a navigation graph and
 * provides a helper that pushes it by its fixed route. The destination creates its own Hilt view
 * model and hands the screen CompleteProfileRegistrationEventTracker for analytics.
 */
package com.brabefen.luna.onboard.registration.navigation

import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder

import com.brabefen.luna.analytics.registration.tracker.CompleteProfileRegistrationEventTracker
import com.brabefen.luna.onboard.registration.ui.CompleteProfileScreen
import com.brabefen.luna.onboard.registration.vm.CompleteProfileViewModel
import com.brabefen.luna.ui.animation.defaultTransitionComposable

/**
 * The route takes no arguments, so navigation and registration must both use this exact constant.
 */
const val SetupCompleteProfileScreenRoute = "setup_onboard_complete_profile_screen_route"

fun NavController.navigateToSetupCompleteProfileScreen() {
    this.navigate(SetupCompleteProfileScreenRoute)
}

fun NavGraphBuilder.setupCompleteProfileScreen(
    onContinue: () -> Unit
) {
    defaultTransitionComposable(route = SetupCompleteProfileScreenRoute) {
        // Because hiltViewModel is called inside the destination, the view model is scoped to this
        // back stack entry.
        val viewModel: CompleteProfileViewModel = hiltViewModel()
        CompleteProfileScreen(
            viewModel = viewModel,
            onContinue = onContinue,
            page = CompleteProfileRegistrationEventTracker
        )
    }
}
