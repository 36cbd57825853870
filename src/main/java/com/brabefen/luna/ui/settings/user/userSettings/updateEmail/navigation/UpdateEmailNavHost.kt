/*
 * Hosts a two-step email change flow: an input screen, then a verification screen reached by a
 * route that carries a step token, the entered email and a reCAPTCHA flag. The input step uses the
 * view model the caller passes in, while the verification step gets its own Hilt view model. Both
 * steps leave the flow through onUpdateFinish, so the caller decides what comes next.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.navigation

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.brabefen.luna.analytics.common.TrackPage
import com.brabefen.luna.analytics.userSetting.model.VerifyEmailPageEvents
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.ui.EmailVerifyScreen
import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.ui.UpdateEmailScreen
import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.vm.UpdateEmailViewModel
import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.vm.VerifyEmailViewModel

@Composable
fun UpdateEmailNavHost(
    viewModel: UpdateEmailViewModel,
    onUpdateFinish: (message: String) -> Unit
) {
    // Remembered so the back stack survives recomposition; it lasts only while this composable
    // stays in composition.
    val navController = rememberNavController()
    NavHost(
        navController = navController,
        startDestination = UpdateEmailRouter.INPUT_EMAIL.name
    ) {
        defaultTransitionComposable(
            route = UpdateEmailRouter.INPUT_EMAIL.name
        ) {
            UpdateEmailScreen(
                viewModel = viewModel,
                onBack = { onUpdateFinish("") },
                onNavigateVerifyOtpPage = { stepToken, emmail, useRecaptcha ->
                    navController.navigate("${UpdateEmailRouter.VERIFY_OTP}/$stepToken/$emmail/$useRecaptcha")
                }
            )
        }
        defaultTransitionComposable(
            route = "${UpdateEmailRouter.VERIFY_OTP.name}/{${UpdateEmailNavArgs.STEP_TOKEN.name}}/{${UpdateEmailNavArgs.IDENTIFIER.name}}/{${UpdateEmailNavArgs.USE_RECAPTCHA.name}}",
            arguments = listOf(
                navArgument(UpdateEmailNavArgs.STEP_TOKEN.name) { type = NavType.StringType },
                navArgument(UpdateEmailNavArgs.IDENTIFIER.name) { type = NavType.StringType },
                navArgument(UpdateEmailNavArgs.USE_RECAPTCHA.name) { type = NavType.BoolType }
            )
        ) {
            TrackPage(VerifyEmailPageEvents.VerifyEmailPageExposure) {
                // Hilt scopes this to the current back stack entry, so its SavedStateHandle holds
                // the route arguments and it is cleared when the entry is popped.
                val viewModel = hiltViewModel<VerifyEmailViewModel>()
                EmailVerifyScreen(
                    viewModel = viewModel,
                    onContinue = { onUpdateFinish(it) }
                )
            }
        }
    }
}
