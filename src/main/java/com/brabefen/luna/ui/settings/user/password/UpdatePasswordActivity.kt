/*
 * Hosts a password-change flow as a Compose navigation graph with two screens: verifying the
 * current password and creating a new one. The first screen comes from a parcelable intent extra
 * and defaults to verification. A successful verification passes its step token into the create
 * screen with hasPassword set to true. When a password is created, that flag decides between
 * opening the login intent and returning RESULT_OK to the caller. The companion's intent builders
 * all put the route under the one key that the activity reads back.
 */
package com.brabefen.luna.ui.settings.user.password

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import com.brabefen.luna.analytics.common.TrackPage
import com.brabefen.luna.analytics.userSetting.model.CreatePasswordPageEvents
import com.brabefen.luna.analytics.userSetting.model.InputCurrentPasswordPageEvents
import com.brabefen.luna.ui.animation.defaultHorizontalEnterTransition
import com.brabefen.luna.ui.animation.defaultHorizontalExitTransition
import com.brabefen.luna.ui.settings.user.password.navigation.PasswordNavigation
import com.brabefen.luna.ui.settings.user.password.viewmodel.UpdatePasswordViewModel
import com.brabefen.luna.utils.Compatibility
import com.brabefen.luna.utils.LunaIntents
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class UpdatePasswordActivity : Hilt_UpdatePasswordActivity() {

    // Falls back to verifying the current password when no screen was passed in the intent
    private val startDestinationLazy: Lazy<PasswordNavigation> =
        lazy {
            // Runs on the first read of startDestination, which happens inside setContent, so the
            // launching intent is already attached.
            Compatibility.getParcelableCompat(intent, NAVIGATION_INTENT_KEY, PasswordNavigation::class.java)
                ?: PasswordNavigation.VerifyPasswordScreen
        }

    /**
     * Backed by the lazy value, so every recomposition gets the same start route.
     */
    val startDestination: PasswordNavigation
        get() = startDestinationLazy.value

    /**
     * The result must be set before finish so that the caller receives RESULT_OK.
     */
    fun finishWithOk() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Goes with safeDrawingPadding on the NavHost, which keeps screen content clear of the
        // system bars once drawing goes edge to edge.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            val navController = rememberNavController()
            MainTheme {
                // Back navigation uses the same enter and exit animations, called with true.
                NavHost(
                    navController = navController,
                    startDestination = startDestination,
                    modifier = Modifier.safeDrawingPadding(),
                    enterTransition = { defaultHorizontalEnterTransition() },
                    exitTransition = { defaultHorizontalExitTransition() },
                    popEnterTransition = { defaultHorizontalEnterTransition(true) },
                    popExitTransition = { defaultHorizontalExitTransition(true) },
                ) {
                    composable<PasswordNavigation.VerifyPasswordScreen> {
                        TrackPage(event = InputCurrentPasswordPageEvents.InputCurrentPasswordPageExposure) {
                            // Backing out finishes without setting a result, so the caller gets
                            // the default RESULT_CANCELED.
                            VerifyPasswordScreen(
                                onBackClick = this@UpdatePasswordActivity::finish,
                                onVerifyPasswordSuccess = { stepToken ->
                                    navController.navigate(
                                        PasswordNavigation.CreateNewPasswordScreen(
                                            stepToken,
                                            true
                                        )
                                    )
                                })
                        }
                    }
                    // For example, a route pushed after verification carries hasPassword = true,
                    // so creating a password opens login. The no-argument route from
                    // navigateToCreateNewPasswordScreen uses the class's default value.
                    composable<PasswordNavigation.CreateNewPasswordScreen> { backStackEntry ->
                        val isPasswordResetFlow =
                            backStackEntry.toRoute<PasswordNavigation.CreateNewPasswordScreen>().hasPassword

                        TrackPage(event = CreatePasswordPageEvents.CreatePasswordPageExposure) {
                            // Inside a NavHost destination, hiltViewModel is scoped to this back
                            // stack entry, so the view model lasts only while this screen is on
                            // the stack.
                            val viewModel: UpdatePasswordViewModel = hiltViewModel()
                            CreateNewPasswordScreen(
                                viewModel = viewModel,
                                onFinish = this@UpdatePasswordActivity::finish,
                                onPasswordCreated = {
                                    if (isPasswordResetFlow) {
                                        val intent =
                                            LunaIntents.clearActivityStackToLoginIntent(context = this@UpdatePasswordActivity)
                                        // Only the login intent is started here; this activity
                                        // sets no result of its own.
                                        startActivity(intent)
                                    } else finishWithOk()
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * startDestinationLazy reads this key back, so the writer and the reader must use the same
         * string.
         */
        const val NAVIGATION_INTENT_KEY = "navigation_screen_key"

        @JvmStatic
        fun navigateToVerifyPasswordScreen(context: Context): Intent {
            return createIntent(
                context = context,
                navigation = PasswordNavigation.VerifyPasswordScreen
            )
        }

        @JvmStatic
        fun navigateToCreateNewPasswordScreen(context: Context): Intent {
            return createIntent(
                context = context,
                navigation = PasswordNavigation.CreateNewPasswordScreen()
            )
        }

        /**
         * The route is stored as a Parcelable extra, which getParcelableCompat reads back in
         * startDestinationLazy.
         */
        @JvmStatic
        fun createIntent(context: Context, navigation: PasswordNavigation): Intent {
            return Intent(context, UpdatePasswordActivity::class.java)
                .putExtra(NAVIGATION_INTENT_KEY, navigation)
        }
    }
}
