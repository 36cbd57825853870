/*
 * Builds the nested navigation graph for the forgot-password flow: phone entry, then code
 * verification, then password reset. Data moves between screens only through route path segments:
 * the phone screen hands a step token, identifier and two flags to the verify route, and
 * verification hands a new token to the reset route. The caller's quit, support and success
 * callbacks are passed straight through to the screens.
 */
package com.brabefen.luna.onboard.forgotpwd.navigation

import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.navigation
import com.brabefen.luna.onboard.common.OnboardVerifyScreen
import com.brabefen.luna.onboard.common.vm.OnboardVerifyViewModel
import com.brabefen.luna.onboard.common.vm.OnboardVerifyViewModelFactory
import com.brabefen.luna.onboard.dto.OnboardFlowType
import com.brabefen.luna.onboard.forgotpwd.ui.ForgotMyPwdEnterPhoneScreen
import com.brabefen.luna.onboard.forgotpwd.ui.ForgotMyPwdResetPwdScreen
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.utils.popBackTo

/**
 * The route parameter names the whole nested graph, so callers navigate to it and land on the
 * phone entry start destination.
 */
fun NavGraphBuilder.forgotMyPwdGraph(
    navController: NavController,
    route: String,
    onQuit: () -> Unit,
    onNavigateToSupport: () -> Unit,
    onSuccess: () -> Unit,
) {
    navigation(route = route, startDestination = "FORGOT_PWD_ENTER_PHONE_NUMBER") {

        defaultTransitionComposable(route = "FORGOT_PWD_ENTER_PHONE_NUMBER") {
            // The segment order built here must match the placeholder order in the verify route
            // pattern below, or the values land in the wrong arguments.
            ForgotMyPwdEnterPhoneScreen(
                navigateToVerify = { identifier, stepToken, showFrequentOperation, requireRecaptcha ->
                    navController.navigate("FORGOT_PWD_VERIFY_PHONE/$stepToken/$identifier/$showFrequentOperation/$requireRecaptcha")
                },
                onQuit = onQuit,
                onNavigateToSupport = onNavigateToSupport
            )
        }

        // The two boolean segments arrive as path text and are parsed by BoolType, so they must be
        // written as true or false.
        defaultTransitionComposable(
            route = "FORGOT_PWD_VERIFY_PHONE/{STEP_TOKEN}/{IDENTIFIER}/{SHOW_FREQUENT_OPERATION}/{REQUIRE_RECAPTCHA}",
            arguments = listOf(
                navArgument("STEP_TOKEN") { type = NavType.StringType },
                navArgument("IDENTIFIER") { type = NavType.StringType },
                navArgument("SHOW_FREQUENT_OPERATION") { type = NavType.BoolType },
                navArgument("REQUIRE_RECAPTCHA") { type = NavType.BoolType }
            )
        ) { backStackEntry ->

            val stepToken = backStackEntry.arguments?.getString("STEP_TOKEN") ?: ""
            // A missing argument falls back to an empty string or false rather than failing.
            val identifier = backStackEntry.arguments?.getString("IDENTIFIER") ?: ""
            val showFrequentOperation = backStackEntry.arguments?.getBoolean("SHOW_FREQUENT_OPERATION") ?: false
            val requireRecaptcha = backStackEntry.arguments?.getBoolean("REQUIRE_RECAPTCHA") ?: false

            // The creation callback lets the Hilt factory build the view model with these route
            // values, and FORGET_PASSWORD selects this flow's behaviour.
            val creationCallback = { factory: OnboardVerifyViewModelFactory ->
                factory.create(stepToken, identifier, showFrequentOperation, requireRecaptcha, OnboardFlowType.FORGET_PASSWORD)
            }
            // Continuing passes the token returned by verification, so the reset screen receives
            // the new token rather than the one from phone entry.
            OnboardVerifyScreen(
                viewModel = hiltViewModel<OnboardVerifyViewModel, OnboardVerifyViewModelFactory>(
                    creationCallback = creationCallback
                ),
                onPopupBack = { navController.popBackTo("FORGOT_PWD_ENTER_PHONE_NUMBER") },
                onContinue = { newToken -> navController.navigate("FORGOT_PWD_RESET_PWD/$newToken") }
            )
        }

        defaultTransitionComposable(
            route = "FORGOT_PWD_RESET_PWD/{STEP_TOKEN}",
            arguments = listOf(
                navArgument("STEP_TOKEN") { type = NavType.StringType }
            )
        ) { backStackEntry ->
            val stepToken = backStackEntry.arguments?.getString("STEP_TOKEN") ?: ""
            // Reset only needs the latest step token, and its success and quit both leave the
            // nested graph through the caller's callbacks.
            ForgotMyPwdResetPwdScreen(
                stepToken = stepToken,
                onSuccess = onSuccess,
                onQuit = onQuit
            )
        }
    }
}
