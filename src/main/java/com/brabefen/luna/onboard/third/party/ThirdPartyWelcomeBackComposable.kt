/*
 * Renders the welcome-back screen by decoding the typed route from its back-stack entry. The
 * route's banner state, a Hilt view model and four action objects go to the screen: keychain
 * hand-off, forget-password navigation, the lost-phone sign-out and finishing the activity.
 */
package com.brabefen.luna.onboard.third.party

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.brabefen.luna.onboard.third.party.navigation.ThirdPartyWelcomeBack
import com.brabefen.luna.onboard.third.party.ui.ThirdPartyWelcomeBackScreen
import com.brabefen.luna.onboard.third.party.vm.ThirdPartyWelcomeBackViewModel

class ThirdPartyWelcomeBackComposable(private val activity: OnboardThirdPartyActivity, private val navController: NavHostController) {
    @Composable
    fun render(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // toRoute rebuilds the ThirdPartyWelcomeBack arguments that were stored in this entry when
        // it was navigated to.
        val route = backStackEntry.toRoute<ThirdPartyWelcomeBack>()
        val viewModel = hiltViewModel<ThirdPartyWelcomeBackViewModel>()
        // The banner state comes from the route arguments, so each navigation to this destination
        // can set it.
        val bannerState = route.bannerState

        // Arguments are positional, so the order of these callbacks must match the parameter order
        // of the screen.
        ThirdPartyWelcomeBackScreen(viewModel, bannerState, OpenKeychainAndFinishAction(activity), NavigateToForgetPasswordAction(navController), LostPhoneAction(activity), FinishActivityReference(activity)::finishActivity)
    }
}
