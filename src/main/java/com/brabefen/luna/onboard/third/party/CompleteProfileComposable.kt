/*
 * Renders the complete-profile step of third-party onboarding with the shared profile screen, a
 * Hilt-provided view model, the third-party registration tracker and the keychain hand-off action.
 */
package com.brabefen.luna.onboard.third.party

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.analytics.registration.tracker.ThirdPartyCompleteProfileRegistrationEventTracker
import com.brabefen.luna.onboard.registration.ui.CompleteProfileScreen
import com.brabefen.luna.onboard.registration.vm.CompleteProfileViewModel

class CompleteProfileComposable(private val activity: OnboardThirdPartyActivity) {
    @Composable
    fun render(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // When the user continues from this screen, the action object starts the keychain task,
        // queues token registration and finishes the activity.
        CompleteProfileScreen(
                viewModel = hiltViewModel<CompleteProfileViewModel>(),
                onContinue = OpenKeychainAndFinishFromProfileAction(activity),
                page = ThirdPartyCompleteProfileRegistrationEventTracker,
        )
    }
}
