/*
 * An Android activity shown once device setup is complete. It sets a result when created, reads a
 * product image URL from its launch intent and hosts a Compose navigation graph with three routes:
 * the completion screen, an information screen and an error screen. Completing setup finishes the
 * activity if the current user has a usable email, and otherwise moves to the information screen.
 * That screen either finishes the activity or opens the error route with an encoded message. A
 * quit-confirmation flag held above the graph is shared by all routes and controls a dialog that
 * can finish the activity.
 */
package com.brabefen.luna.ui.setup.lock.completed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.core.view.WindowCompat
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.brabefen.luna.R
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.model.User
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.animation.expandBottomToTopTransitionComposable
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.setup.lock.completed.completed.SetupCompletedScreen
import com.brabefen.luna.ui.setup.lock.completed.information.SetupCompletedInformationScreen
import com.brabefen.luna.utils.navigateWithPopUp
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SetupCompletedActivity : Hilt_SetupCompletedActivity() {

    /**
     * Evaluated on first access, so the intent is available by then. A missing or null extra
     * (createIntent accepts a null URL) becomes an empty string, which is passed unchanged to the
     * completion screen.
     */
    val productImageUrl: String by lazy {
        intent.getStringExtra(EXTRA_PARAM_PRODUCT_IMAGE_URL) ?: ""
    }

    @Composable
    private fun Content() {
        MainTheme {
            val navController = rememberNavController()
            val systemUiController = rememberSystemUiController()
            val backgroundColor = MainTheme.colors.backgroundPrimary
            // Held above NavHost so the error route's primary button can raise the dialog drawn
            // here. remember keeps the value across recompositions.
            var showQuitAlert by remember { mutableStateOf(false) }

            // The Unit key runs this once when Content enters composition. It colours the status
            // bar with the theme background because the window draws behind the system bars.
            LaunchedEffect(key1 = Unit) {
                systemUiController.setStatusBarColor(
                    color = backgroundColor
                )
            }

            // Cancel only hides the dialog. Quit hides it and also finishes the activity.
            if (showQuitAlert) {
                QuitConfirmationAlertDialog.Compose(
                    type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupAfterRegistration,
                    onCancel = { showQuitAlert = false },
                    onQuit = {
                        showQuitAlert = false
                        finish()
                    }
                )
            }

            // systemBarsPadding keeps the screens out from under the bars, since onCreate turns
            // off decor fitting.
            NavHost(
                navController = navController,
                startDestination = "SetupCompleted",
                modifier = Modifier
                    .fillMaxSize()
                    .background(MainTheme.colors.backgroundPrimary)
                    .systemBarsPadding(),
            ) {
                defaultTransitionComposable(
                    route = "SetupCompleted",
                ) {
                    // The email is the user's email if it is not blank, otherwise
                    // unverifiedEmail(). For example, an email of "" with an unverified "a@b"
                    // still finishes the activity. A null user, or both values blank, leads to the
                    // information route through navigateWithPopUp with popUpTo "SetupCompleted".
                    SetupCompletedScreen(
                        productImageUrl = productImageUrl,
                        onCompleteClicked = {

                            val currentUser = User.currentUser()
                            val email = currentUser?.email?.takeIf { it.isNotBlank() }
                                ?: currentUser?.unverifiedEmail()
                            val isEmailPresent = !email.isNullOrBlank()
                            if (isEmailPresent)
                                finish()
                            else
                                navController.navigateWithPopUp(
                                    route = "SetupCompletedInformation",
                                    popUpTo = "SetupCompleted"
                                )
                        })
                }

                defaultTransitionComposable(
                    route = "SetupCompletedInformation",
                ) {
                    // Both finishing and skipping end the activity. For errors, the message
                    // resource is resolved to text and Uri.encode'd so characters such as "/" or
                    // spaces cannot break the route path; "a/b" is sent as "a%2Fb".
                    SetupCompletedInformationScreen(
                        onFinished = ::finish,
                        onSkipClicked = ::finish,
                        onError = { error ->
                            navController.navigate("SetupCompletedError/${Uri.encode(getString(error.defaultMessageId))}")
                        }
                    )
                }

                // The ErrorMessage argument is declared as a string. If it is absent it falls back
                // to an empty message.
                expandBottomToTopTransitionComposable(
                    route = "SetupCompletedError/{ErrorMessage}",
                    arguments = listOf(
                        navArgument("ErrorMessage") { type = NavType.StringType }
                    )
                ) { backStackEntry ->
                    val errorMessage =
                        backStackEntry.arguments?.getString("ErrorMessage")
                            .orEmpty()
                    // The empty handler consumes system back, so this screen can only be left
                    // through its buttons. The secondary button pops back to the previous route.
                    BackHandler {}
                    val title = stringResource(R.string.dialog_title_error)
                    ErrorScreen(showBack = false, showClose = false, 
                        title = title,
                        message = errorMessage,
                        primaryText = stringResource(id = R.string.try_again),
                        onPrimaryClick = { showQuitAlert = true },
                        showSecondary = true,
                        secondaryText = stringResource(id = R.string.all_cancel),
                        onSecondaryClick = { navController.popBackStack() },
                        showTertiary = false,
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Report the completed setup back to the calling activity
        setResult(2, Intent()
            .putExtra("ACTIVITY_REQUEST_CODE", 1100))

        // Lets content draw edge to edge, which the padding and status-bar colour in Content
        // depend on.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent { Content() }
    }

    companion object {
        /**
         * The single key used both by createIntent to write the URL and by productImageUrl to read
         * it.
         */
        private const val EXTRA_PARAM_PRODUCT_IMAGE_URL = "product_image_url"

        @JvmStatic
        fun createIntent(context: Context, productImageUrl: String?): Intent {
            return Intent(context, SetupCompletedActivity::class.java)
                .putExtra(EXTRA_PARAM_PRODUCT_IMAGE_URL, productImageUrl)
        }
    }
}
