/*
 * Renders the account-exists screen of third-party onboarding and wires its callbacks. The
 * screen's callbacks use the activity's WeChat and Google sign-in methods, a finish reference and
 * the keychain hand-off. Two lambdas send their arguments to navigation helpers that use the host
 * controller.
 */
package com.brabefen.luna.onboard.third.party

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.onboard.third.party.ui.ThirdPartyAccountExistScreen
import com.brabefen.luna.onboard.third.party.vm.ThirdPartyAccountExistViewModel

class ThirdPartyAccountExistComposable(private val activity: OnboardThirdPartyActivity, private val navController: NavHostController) {
    @Composable
    fun render(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The activity field is reassigned on every recomposition, but hiltViewModel keeps
        // returning the same instance for this back-stack entry.
        activity.thirdPartyAccountExistViewModel = hiltViewModel()

        ThirdPartyAccountExistScreen(
            viewModel = activity.thirdPartyAccountExistViewModel,
            onWechatClick = activity::bindThirdPartyAccountAuth,
            onGoogleClick = activity::loginWithGoogle,
            onBackHomePage = ActivityFinishReference(activity)::finishActivity,
            onNavigateKeychain = OpenKeychainAndFinishAction(activity),
            onNavigateSecurityInfo = { identifier, credential, stepToken -> navigateToSecurityInfo(navController, identifier, credential, stepToken) },
            onNavigateOTPVerify = { stepToken, identifier, showFrequentOperation, requireRecaptcha -> navigateToVerifyOnboard(navController, stepToken, identifier, showFrequentOperation, requireRecaptcha) },
        )
    }
}
