/*
 * Registers the create-account destination and provides a helper that navigates to it. The caller
 * passes in the view model instead of the destination creating one, so its state is not tied to
 * this entry. Each callback the screen takes is forwarded to a caller-supplied lambda, and the
 * four login and sign-in callbacks default to doing nothing.
 */
package com.brabefen.luna.onboard.registration.navigation

import android.content.Intent

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder

import com.brabefen.luna.onboard.registration.ui.SetupCreateAccountScreen
import com.brabefen.luna.onboard.registration.vm.SetupCreateAccountViewModel
import com.brabefen.luna.ui.animation.defaultTransitionComposable

const val SetupCreateAccountScreenRoute = "setup_onboard_create_account_screen_route"

/**
 * The route has no arguments, so each call pushes a new create-account entry onto the back stack.
 */
fun NavController.navigateToSetupCreateAccountScreen() {
    this.navigate(SetupCreateAccountScreenRoute)
}

fun NavGraphBuilder.setupCreateAccountScreen(
    setupCreateAccountViewModel: SetupCreateAccountViewModel,
    onPrivacyPolicy: (String) -> Unit,
    navigateToVerify: (String, String, Boolean, Boolean) -> Unit,
    navigateToWeb: (Intent) -> Unit,
    onLogin: () -> Unit = {},
    onBackPressed: () -> Unit,
    onSignInWithWechat: () -> Unit = {},
    onSignInWithGoogle: () -> Unit = {},
    onNavigateKeychain: () -> Unit = {},
    onNavigateThirdParty: (String, String, String) -> Unit
) {
    defaultTransitionComposable(route = SetupCreateAccountScreenRoute) {
        // The screen's parameter names differ from this function's: onLogin becomes
        // onAccountExistLogin, the WeChat callback drives onTopBarAction, Google drives
        // onRegionAction, and keychain drives onFooterAction. Any edit must keep this mapping.
        SetupCreateAccountScreen(
            viewModel = setupCreateAccountViewModel,
            onPrivacyPolicy = onPrivacyPolicy,
            navigateToVerify = navigateToVerify,
            onAccountExistLogin = onLogin,
            onBack = onBackPressed,
            navigateToWeb = navigateToWeb,
            onTopBarAction = onSignInWithWechat,
            onRegionAction = onSignInWithGoogle,
            onFooterAction = onNavigateKeychain,
            onNavigateThirdParty = onNavigateThirdParty
        )
    }
}
