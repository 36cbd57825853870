/*
 * Runs the sign-in flow as one Compose navigation host with three destinations: the login screen,
 * a one-time-code verification screen, and a nested forgot-password graph. Third-party sign-in,
 * support pages and the privacy policy open other activities. A successful login from the login
 * screen or from code verification goes through navigateKeychain. That method replaces the task
 * with the keychain and setup screens and queues push-token registration. The activity also
 * receives WeChat auth callbacks and forwards them to loginViewModel. That field is assigned
 * during composition, so those callbacks rely on setContent having run first.
 */
package com.brabefen.luna.onboard.login

import android.app.TaskStackBuilder
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.brabefen.luna.R
import com.brabefen.luna.analytics.registration.model.RegistrationPageTracking
import com.brabefen.luna.analytics.registration.tracker.OnboardVerifyRegistrationEventTracker
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.model.FcmTokenInfo
import com.brabefen.luna.model.User
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.onboard.common.OnboardVerifyScreen
import com.brabefen.luna.onboard.common.vm.OnboardVerifyViewModel
import com.brabefen.luna.onboard.common.vm.OnboardVerifyViewModelFactory
import com.brabefen.luna.onboard.dto.OnboardFlowType
import com.brabefen.luna.onboard.dto.OnboardLoginType
import com.brabefen.luna.onboard.forgotpwd.navigation.forgotMyPwdGraph
import com.brabefen.luna.onboard.login.ui.LoginScreen
import com.brabefen.luna.onboard.login.vm.LoginViewModel
import com.brabefen.luna.onboard.third.party.OnboardThirdPartyActivity
import com.brabefen.luna.scheduled.WorkRequestSubmitter
import com.brabefen.luna.system.LunaConfig
import com.brabefen.luna.system.notifications.TokenRegistrationWorker
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.common.ReSkinnedWebViewActivity
import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthException
import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthHelper
import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthResponseListener
import com.brabefen.luna.ui.firstRun.thirdparty.model.LoginType
import com.brabefen.luna.ui.main.keychain.KeychainActivity
import com.brabefen.luna.ui.startup.FirstTimeSetupActivity
import com.brabefen.luna.utils.popBackTo
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Registered as a third-party auth listener only when the user taps WeChat sign-in, under this
 * class's simple name as key.
 */
@AndroidEntryPoint
class LoginActivity : Hilt_LoginActivity(), ThirdPartyAccountAuthResponseListener {

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(LoginActivity::class.java)
    }

    /**
     * Shared exit after a successful login, used by both the login screen and the verification
     * screen's continue callback.
     */
    fun navigateKeychain() {
        // The two flags are OR-ed into one int and spread as a single vararg element, so the
        // keychain intent starts a new task and clears the existing one.
        val keychainIntent = KeychainActivity.createIntent(
            this,
            *intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )

        val setupIntent = FirstTimeSetupActivity.createIntent(this)

        // Intents are stacked in order, so the setup screen is shown on top and the keychain sits
        // beneath it as the screen reached by going back.
        TaskStackBuilder.create(this)
            .addNextIntent(keychainIntent)
            .addNextIntent(setupIntent)
            .startActivities()

        // Queues token registration with a null token and the SIGN_IN marker instead of passing a
        // token from here.
        WorkRequestSubmitter.submit(
            TokenRegistrationWorker.createRequest(
                FcmTokenInfo(
                    null,
                    TokenRegistrationWorker.DEBUG_FCM.SIGN_IN
                )
            )
        )
        // Removes this activity once the new stack and the background request are submitted.
        this.finish()
    }

    @Inject
    lateinit var brandedUrlCreator: BrandedUrlCreator

    @Inject
    lateinit var thirdPartyAccountAuthHelper: ThirdPartyAccountAuthHelper

    /**
     * Assigned inside setContent, so reading it before the first composition throws
     * UninitializedPropertyAccessException; both listener callbacks at the bottom read it.
     */
    private lateinit var loginViewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()

        super.onCreate(savedInstanceState)

        setContent {

            val navController = rememberNavController()

            // Called above the NavHost, so it is scoped to the activity; recompositions reassign
            // the same instance and every login destination shares it.
            loginViewModel = hiltViewModel()
            MainTheme {
                // "LOGIN_SCREEN" matches the route below because its query argument is optional;
                // the first visit then gets a null banner state.
                NavHost(
                    navController = navController,
                    startDestination = "LOGIN_SCREEN"
                ) {
                    // BANNER_STATE is nullable and supplied only by the forgot-password success
                    // path, which passes 1.
                    defaultTransitionComposable(
                        route = "LOGIN_SCREEN?BANNER_STATE={BANNER_STATE}",
                        arguments = listOf(
                            navArgument("BANNER_STATE") {
                                type = NavType.StringType
                                nullable = true
                            }
                        )
                    ) { navBackStackEntry ->
                        val bannerState = navBackStackEntry.arguments?.getString("BANNER_STATE")
                        // Lost-my-phone clears the stored access token and current user before
                        // opening the branded page. WeChat sign-in registers the helper, adds this
                        // activity as listener under its class name, then starts binding, and the
                        // result comes back through onThirdPartyAccountResponse.
                        // onNavigateThirdParty finishes this activity after starting the
                        // third-party one, while Google sign-in leaves it on the back stack.
                        LoginScreen(
                            viewModel = loginViewModel,
                            mContext = this@LoginActivity,
                            resultCode = bannerState,
                            onBackPressed = this@LoginActivity::finish,
                            onNavigateOTPVerify = { stepToken, identifier, showFrequentOperation, requireRecaptcha ->
                                navController.navigate("OTP_VERIFY_SCREEN/$stepToken/$identifier/$showFrequentOperation/$requireRecaptcha")
                            },
                            onNavigateForgotPassword = {
                                navController.navigate("FORGET_PWD_GRAPH")
                            },
                            onNavigateKeychain = this@LoginActivity::navigateKeychain,
                            onNavigateLostMyPhone = {
                                LunaConfig.getConfig().accessToken = null
                                User.setCurrentUser(null)
                                startActivity(brandedUrlCreator.getBrandedIntent(Urls.LOST_PHONE))
                            },
                            onSignInWithWechat = {
                                // Register this activity for third-party auth callbacks, then start binding
                                thirdPartyAccountAuthHelper.registerThirdPartyAccount(this@LoginActivity)
                                thirdPartyAccountAuthHelper.addThirdPartyAccountAuthResponseListener(
                                    LoginActivity::class.java.simpleName,
                                    this@LoginActivity
                                )
                                thirdPartyAccountAuthHelper.bindThirdPartyAccount(this@LoginActivity, LoginActivity::class.java.simpleName)
                            },
                            onSignInWithGoogle = {
                                startActivity(Intent(this@LoginActivity, OnboardThirdPartyActivity::class.java))
                            },
                            onPrivacyPolicyClick = { privacyPolicyUrl ->
                                startActivity(
                                    ReSkinnedWebViewActivity.createIntent(
                                        this@LoginActivity,
                                        privacyPolicyUrl,
                                        this@LoginActivity.getString(R.string.setup_login_account_top_bar_title),
                                    )
                                )
                            },
                            onNavigateThirdParty = { identifier, credential, stepToken ->
                                startActivity(OnboardThirdPartyActivity.createIntent(this@LoginActivity, identifier, credential, stepToken))
                                this@LoginActivity.finish()
                            }
                        )
                    }
                    // All four path segments are required, so the login screen must always supply
                    // each value. Boolean segments are written as "true" or "false" by string
                    // interpolation and parsed back by BoolType.
                    defaultTransitionComposable(
                        route = "OTP_VERIFY_SCREEN/{STEP_TOKEN}/{IDENTIFIER}/{SHOW_FREQUENT_OPERATION}/{REQUIRE_RECAPTCHA}",
                        arguments = listOf(
                            navArgument("STEP_TOKEN") { type = NavType.StringType },
                            navArgument("IDENTIFIER") { type = NavType.StringType },
                            navArgument("SHOW_FREQUENT_OPERATION") { type = NavType.BoolType },
                            navArgument("REQUIRE_RECAPTCHA") { type = NavType.BoolType }
                        )
                    ) { navBackStackEntry ->

                        val lastEntryId = navBackStackEntry.arguments?.getString("STEP_TOKEN").orEmpty()
                        val identifier = navBackStackEntry.arguments?.getString("IDENTIFIER").orEmpty()
                        // Comparing with true turns a missing arguments Bundle into false instead
                        // of null.
                        val showFrequentOperation = navBackStackEntry.arguments?.getBoolean("SHOW_FREQUENT_OPERATION") == true
                        val requireRecaptcha = navBackStackEntry.arguments?.getBoolean("REQUIRE_RECAPTCHA") == true

                        // Inside a navigation destination the view model is scoped to this
                        // back-stack entry, so each new verification visit builds a fresh instance
                        // from the factory with the route values and the LOGIN flow type.
                        val verifyViewModel = hiltViewModel<OnboardVerifyViewModel, OnboardVerifyViewModelFactory> { factory ->
                            factory.create(
                                lastEntryId,
                                identifier,
                                showFrequentOperation,
                                requireRecaptcha,
                                onboardFlowType = OnboardFlowType.LOGIN
                            )
                        }

                        // Back only pops to the login entry, and continuing reuses
                        // navigateKeychain just like a direct password login.
                        OnboardVerifyScreen(
                            viewModel = verifyViewModel,
                            onPopupBack = {
                                navController.popBackStack()
                            },
                            onContinue = { navigateKeychain() },
                            onTrackingEvent = { trackingEvent ->
                                OnboardVerifyRegistrationEventTracker.onTrackingEvent(
                                    page = RegistrationPageTracking.VERIFY_PHONE_PAGE,
                                    trackingEvent = trackingEvent
                                )
                            }
                        )
                    }

                    // Quitting pops back to the existing login entry. onSuccess instead navigates
                    // to a new login entry with banner state 1.
                    forgotMyPwdGraph(
                        navController = navController,
                        route = "FORGET_PWD_GRAPH",
                        onQuit = { navController.popBackTo("LOGIN_SCREEN") },
                        onNavigateToSupport = {
                            startActivity(
                                brandedUrlCreator.getBrandedIntent(
                                    Urls.SUPPORT
                                )
                            )
                        },
                        onSuccess = {
                            navController.navigate("LOGIN_SCREEN?BANNER_STATE=1") {
                                // The fresh login entry then becomes the only one on the stack, so
                                // going back from it reaches the login screen's own onBackPressed,
                                // which finishes the activity.
                                popUpTo(0) // clear the whole back stack
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * The reported loginType is ignored; WeChat's identifier value and the returned code are
     * always sent as the WeChat login credentials.
     */
    override fun onThirdPartyAccountResponse(loginType: LoginType, code: String) {
        loginViewModel.loginWithType(OnboardLoginType.Wechat(identifier = LoginType.WECHAT.value, credential = code))
    }

    /**
     * Lets the shared login view model update its state for a failed WeChat authorization; no
     * navigation happens here.
     */
    override fun onWechatAuthError(exception: ThirdPartyAccountAuthException) {
        loginViewModel.onAuthError()
    }

}
