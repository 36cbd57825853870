/*
 * Builds the navigation graph for third-party onboarding inside a Compose NavHost, starting at the
 * security-info step seeded from the activity. Each typed route maps to a screen, and most screens
 * receive the activity and the shared NavController so they can navigate on their own and read
 * activity state. The forgot-password routes reuse shared screens and connect their callbacks back
 * into this graph, mainly to the welcome-back entry. Pushes slide toward the start edge and pops
 * toward the end edge, so the pop transitions play when the quit callbacks call popBackStack.
 */
package com.brabefen.luna.onboard.third.party

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.onboard.forgotpwd.ui.ForgotMyPwdEnterPhoneScreen
import com.brabefen.luna.onboard.forgotpwd.ui.ForgotMyPwdResetPwdScreen
import com.brabefen.luna.onboard.third.party.navigation.ThirdPartyAccountExist
import com.brabefen.luna.onboard.third.party.navigation.ThirdPartyCompleteProfile
import com.brabefen.luna.onboard.third.party.navigation.ThirdPartyForgetPasswordEnterPhoneNumber
import com.brabefen.luna.onboard.third.party.navigation.ThirdPartyForgetPasswordReset
import com.brabefen.luna.onboard.third.party.navigation.ThirdPartyOnboardVerify
import com.brabefen.luna.onboard.third.party.navigation.ThirdPartySecurityInfo
import com.brabefen.luna.onboard.third.party.navigation.ThirdPartyWelcomeBack

/**
 * The activity is kept for the life of this object and passed to most screen wrappers. It supplies
 * the start arguments, the welcome-back phone number and step token, and the support intent.
 */
class NavHostContent(
    private val activity: OnboardThirdPartyActivity
) {
    /**
     * All destinations are created inside this call, so screen wrappers are rebuilt whenever their
     * entry recomposes rather than stored on this class.
     */
    @Composable
    fun Content() {
        // rememberNavController keeps one controller across recompositions. Every wrapper and
        // callback below is given this same instance, so their navigate and pop calls act on this
        // host's back stack. A controller created fresh on each composition would lose that stack.
        val navController: NavHostController = rememberNavController()

        // The start route copies identifier, credential and stepToken from the activity when the
        // graph is first built. Later changes on the activity do not update the entry that is
        // already on the back stack.
        NavHost(
            navController = navController,
            startDestination = ThirdPartySecurityInfo(
                identifier = activity.identifier,
                credential = activity.credential,
                stepToken = activity.stepToken
            ),
            // Horizontal slide transitions between onboarding screens
            enterTransition = {
                slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Start)
            },
            exitTransition = {
                slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Start)
            },
            popEnterTransition = {
                slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.End)
            },
            popExitTransition = {
                slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.End)
            },
            builder = {
                composable<ThirdPartySecurityInfo> { SecurityInfoComposable(activity, navController).Content(this, it) }
                composable<ThirdPartyOnboardVerify> { with(ThirdPartyVerifyScreen(navController, activity)) { ScreenContent(it) } }
                composable<ThirdPartyAccountExist> { ThirdPartyAccountExistComposable(activity, navController).render(this, it) }
                composable<ThirdPartyWelcomeBack> { ThirdPartyWelcomeBackComposable(activity, navController).render(this, it) }
                composable<ThirdPartyCompleteProfile> { CompleteProfileComposable(activity).render(this, it) }
                composable<ThirdPartyForgetPasswordEnterPhoneNumber> {
                    // Success moves on to verification, while quitting pops back to welcome-back
                    // rather than pushing. Support is launched from the activity.
                    ForgotMyPwdEnterPhoneScreen(
                        navigateToVerify = NavigateToVerifyAction(navController)::navigateToVerify,
                        onQuit = PopToWelcomeBackAction(navController,activity),
                        onNavigateToSupport = {
                            activity.startActivity(activity.brandedUrlCreator.getBrandedIntent(Urls.SUPPORT))
                        },
                    )
                }
                composable<ThirdPartyForgetPasswordReset> { entry ->
                    val request = entry.toRoute<ThirdPartyForgetPasswordReset>()
                    // The reset token comes from this entry's route arguments. Reset success
                    // pushes a new welcome-back entry carrying the success banner state. Quitting
                    // instead pops back to the welcome-back entry already on the stack and keeps
                    // it on top, rather than adding another.
                    ForgotMyPwdResetPwdScreen(
                        stepToken = request.token,
                        onSuccess = {
                            val requestBest = ThirdPartyWelcomeBack(
                                activity.welcomeBackPhoneNumber,
                                activity.welcomeBackStepToken,
                                WELCOME_BACK_BANNER_STATE,
                            )
                            navController.navigate(requestBest)
                        },
                        onQuit = {
                            val requestBest = ThirdPartyWelcomeBack(
                                activity.welcomeBackPhoneNumber,
                                activity.welcomeBackStepToken,
                            )
                            navController.popBackStack(requestBest, inclusive = false)
                        }
                    )
                }
            },
        )
    }
}
