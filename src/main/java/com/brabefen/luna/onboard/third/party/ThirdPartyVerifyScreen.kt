/*
 * Renders the shared onboarding verification screen inside the third-party nav graph and routes
 * its callbacks to the next destinations. Route arguments seed a Hilt-assisted view model.
 * Continue picks password reset or profile completion by flow type, and fallback goes to
 * account-exist. A secondary input stores the phone and step token on the activity before
 * welcome-back opens.
 */
package com.brabefen.luna.onboard.third.party

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.brabefen.luna.analytics.registration.model.RegistrationPageTracking
import com.brabefen.luna.analytics.registration.model.SCENARIO
import com.brabefen.luna.analytics.registration.tracker.OnboardVerifyRegistrationEventTracker
import com.brabefen.luna.onboard.common.OnboardVerifyScreen
import com.brabefen.luna.onboard.common.vm.OnboardVerifyViewModel
import com.brabefen.luna.onboard.common.vm.OnboardVerifyViewModelFactory
import com.brabefen.luna.onboard.dto.OnboardFlowType
import com.brabefen.luna.onboard.third.party.navigation.ThirdPartyAccountExist
import com.brabefen.luna.onboard.third.party.navigation.ThirdPartyCompleteProfile
import com.brabefen.luna.onboard.third.party.navigation.ThirdPartyForgetPasswordReset
import com.brabefen.luna.onboard.third.party.navigation.ThirdPartyOnboardVerify
import com.brabefen.luna.onboard.third.party.navigation.ThirdPartyWelcomeBack

class ThirdPartyVerifyScreen(
    private val controller: NavHostController,
    private val activity: OnboardThirdPartyActivity,
) {

    @Composable
    fun AnimatedContentScope.ScreenContent(backStackEntry: NavBackStackEntry) {
        // Decodes the typed destination from the back stack entry's arguments; its fields seed the
        // view model and decide where continue leads.
        val route: ThirdPartyOnboardVerify = backStackEntry.toRoute()
        // The view model is scoped to this back stack entry, so returning here reuses it and its
        // state instead of calling the factory again.
        val viewModel = hiltViewModel<OnboardVerifyViewModel, OnboardVerifyViewModelFactory>(
            creationCallback = { factory ->
                factory.create(
                    route.stepToken,
                    route.identifier,
                    route.showFrequentOperation,
                    route.requireRecaptcha,
                    route.onboardFlowType
                )
            }
        )
        // onSecondaryInput saves the identifier and new step token on the activity before
        // navigating, so the activity still holds them after welcome-back opens.
        OnboardVerifyScreen(
            viewModel = viewModel,
            onPopupBack = { controller.popBackStack() },
            onContinue = {token ->
                if (route.onboardFlowType == OnboardFlowType.FORGET_PASSWORD){
                    // Only the forget-password flow forwards the token, to the reset screen. Every
                    // other flow type ignores it and goes to profile completion.
                    controller.navigate(ThirdPartyForgetPasswordReset(token))
                }else{
                    controller.navigate(ThirdPartyCompleteProfile)
                }

            },
            onFallbackAction = { controller.navigate(ThirdPartyAccountExist) },
            onSecondaryInput = { stepToken ->
                activity.welcomeBackPhoneNumber = route.identifier
                activity.welcomeBackStepToken = stepToken
                controller.navigate(
                    ThirdPartyWelcomeBack(activity.welcomeBackPhoneNumber, activity.welcomeBackStepToken)
                )
            },
            onTrackingEvent = { trackingEvent ->
                OnboardVerifyRegistrationEventTracker.onTrackingEvent(
                    RegistrationPageTracking.THIRD_PARTY_VERIFY_PHONE,
                    trackingEvent,
                    SCENARIO.THIRD_PARTY.value
                )
            }
        )
    }
}
