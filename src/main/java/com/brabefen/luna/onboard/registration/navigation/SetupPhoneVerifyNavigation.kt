/*
 * Registers the sign-up phone-code destination in the navigation graph. The route's four path
 * arguments are read from the back-stack entry and passed to a Hilt factory, which builds this
 * entry's OnboardVerifyViewModel for the SIGNUP flow. That view model then drives the shared
 * OnboardVerifyScreen. Back goes to onBackPressed and the screen's continue goes to onNextClicked.
 * Every tracking event is reported against the verify-phone page.
 */
package com.brabefen.luna.onboard.registration.navigation

import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.navArgument

import com.brabefen.luna.analytics.registration.model.RegistrationPageTracking
import com.brabefen.luna.analytics.registration.tracker.OnboardVerifyRegistrationEventTracker
import com.brabefen.luna.onboard.common.OnboardVerifyScreen
import com.brabefen.luna.onboard.common.vm.OnboardVerifyViewModel
import com.brabefen.luna.onboard.common.vm.OnboardVerifyViewModelFactory
import com.brabefen.luna.onboard.dto.OnboardFlowType
import com.brabefen.luna.ui.animation.defaultTransitionComposable

/**
 * The sign-up code entry. Its four path segments are the values of the create-account view
 * model's PhoneVerificationSent, in order, as the create-account destination navigates with them.
 */
fun NavGraphBuilder.setupPhoneVerifyScreen(
    onBackPressed: () -> Unit,
    onNextClicked: (phoneNumber: String) -> Unit
) {
    // The names in braces must match both the navArgument names below and the keys read from the
    // bundle. The last two segments are parsed as BoolType, so they must read true or false.
    defaultTransitionComposable(
        route = "setup_onboard_phone_verify_screen_route/{STEP_TOKEN}/{IDENTIFIER}/{SHOW_FREQUENT_OPERATION}/{REQUIRE_RECAPTCHA}",
        arguments = listOf(
            navArgument("STEP_TOKEN") { type = NavType.StringType },
            navArgument("IDENTIFIER") { type = NavType.StringType },
            navArgument("SHOW_FREQUENT_OPERATION") { type = NavType.BoolType },
            navArgument("REQUIRE_RECAPTCHA") { type = NavType.BoolType }
        )
    ) { navBackStackEntry ->
        val stepToken = navBackStackEntry.arguments?.getString("STEP_TOKEN").orEmpty()
        // A missing bundle or key becomes an empty string instead of null, so the factory always
        // receives non-null strings.
        val identifier = navBackStackEntry.arguments?.getString("IDENTIFIER").orEmpty()
        // Comparing with true turns a missing bundle into false. Bundle.getBoolean also gives
        // false for an absent key, so both flags default to off.
        val showFrequentOperation = navBackStackEntry.arguments?.getBoolean("SHOW_FREQUENT_OPERATION") == true
        // With no arguments at all, for example, the view model gets two empty strings, false and
        // false.
        val requireRecaptcha = navBackStackEntry.arguments?.getBoolean("REQUIRE_RECAPTCHA") == true

        // Each verify entry gets its own view model, built from that entry's arguments.
        val verifyViewModel = hiltViewModel<OnboardVerifyViewModel, OnboardVerifyViewModelFactory> { factory ->
            factory.create(
                stepToken,
                identifier,
                showFrequentOperation,
                requireRecaptcha,
                onboardFlowType = OnboardFlowType.SIGNUP
            )
        }

        // The page is fixed here as VERIFY_PHONE_PAGE, so the same screen can be tracked under a
        // different page when another flow uses it.
        OnboardVerifyScreen(
            viewModel = verifyViewModel,
            onPopupBack = onBackPressed,
            onContinue = onNextClicked,
            onTrackingEvent = { trackingEvent ->
                OnboardVerifyRegistrationEventTracker.onTrackingEvent(
                    page = RegistrationPageTracking.VERIFY_PHONE_PAGE,
                    trackingEvent = trackingEvent
                )
            }
        )
    }
}
