/*
 * Hosts the registration flow of create account, then phone verification, then complete profile.
 * The controller is created here, so only the lambdas built in this host move between steps.
 * Anything that leaves the flow, such as finishing, login, web links, privacy policy or
 * third-party sign-in, is handed to the caller. A non-default startDestination must be one of the
 * routes registered below.
 */
package com.brabefen.luna.onboard.registration.navigation

import android.content.Intent

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.onboard.registration.vm.SetupCreateAccountViewModel

@Composable
fun SetupRegistrationNavHost(
    setupCreateAccountViewModel: SetupCreateAccountViewModel,
    onFinishActivity: () -> Unit,
    onRegistrationFinish: () -> Unit,
    onLogin: () -> Unit,
    onPrivacyPolicy: (String) -> Unit,
    navigateToWeb: (Intent) -> Unit,
    onSignInWithWechat: () -> Unit = {},
    onSignInWithGoogle: () -> Unit = {},
    onNavigateKeychain: () -> Unit = {},
    onNavigateThirdParty: (String, String, String) -> Unit,
    startDestination: String = SetupCreateAccountScreenRoute
) {
    // The controller is remembered across recompositions, so the back stack survives them.
    val navController = rememberNavController()

    // Back from verify pops to create account. Continue from verify pushes complete profile and
    // leaves the earlier entries on the stack. Back from create account calls onFinishActivity
    // instead of popping. The verify route appends its four values as path segments: token abc,
    // identifier x, true and false give ".../abc/x/true/false". The verify destination must
    // declare a matching pattern.
    NavHost(
        navController = navController,
        startDestination = startDestination,
    ) {
        // Create Account screen
        setupCreateAccountScreen(
            setupCreateAccountViewModel = setupCreateAccountViewModel,
            onPrivacyPolicy = onPrivacyPolicy,
            navigateToVerify = { stepToken, identifier, isPhoneChanged, isEmailChanged ->
                navController.navigate(
                    "setup_onboard_phone_verify_screen_route/$stepToken/$identifier/$isPhoneChanged/$isEmailChanged"
                )
            },
            navigateToWeb = navigateToWeb,
            onLogin = onLogin,
            onBackPressed = onFinishActivity,
            onSignInWithWechat = onSignInWithWechat,
            onSignInWithGoogle = onSignInWithGoogle,
            onNavigateKeychain = onNavigateKeychain,
            onNavigateThirdParty = onNavigateThirdParty
        )

        // Phone Verify screen
        setupPhoneVerifyScreen(
            onBackPressed = { navController.popBackStack() },
            onNextClicked = { _ -> navController.navigateToSetupCompleteProfileScreen() }
        )

        // Complete Profile screen
        setupCompleteProfileScreen(
            onContinue = onRegistrationFinish
        )
    }
}
