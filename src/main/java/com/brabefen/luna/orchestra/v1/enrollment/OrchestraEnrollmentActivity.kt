/*
 * Runs the Orchestra enrollment flow as one Compose navigation graph inside a single activity. The
 * activity collects the view model's enrollment status and browser state, and turns their changes
 * into navigation between routes or into finishing with a result code. Screens call back into the
 * view model to check lock compatibility or to enroll, or open an external web page through an
 * activity-result launcher. When the launcher returns, the view model is told, and the browser
 * state it then exposes decides whether to navigate. A pending web request is recorded before each
 * launch, and after a return the pending request and error state are cleared.
 */
package com.brabefen.luna.orchestra.v1.enrollment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navOptions
import com.brabefen.luna.R
import com.brabefen.luna.analytics.LunaAnalyticsLogger
import com.brabefen.luna.orchestra.components.ErrorStrings
import com.brabefen.luna.orchestra.components.IHSErrorScreen
import com.brabefen.luna.orchestra.components.IHSGenericErrorScreen
import com.brabefen.luna.orchestra.v1.enrollment.screens.EnableScreen
import com.brabefen.luna.orchestra.v1.enrollment.screens.FirstScreen
import com.brabefen.luna.orchestra.v1.enrollment.screens.SubscribeScreen
import com.brabefen.luna.orchestra.v1.util.WebHelper
import com.brabefen.luna.utils.AuResult
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.MainTheme

/**
 * Class: OrchestraEnrollmentActivity
 *
 * Manages the enrollment/signup activity for Orchestra
 */
internal class OrchestraEnrollmentActivity : ComponentActivity() {
    /**
     * Built through OrchestraEnrollmentViewModel.Factory and scoped to this activity, so its state
     * flows outlive configuration changes while the composition is rebuilt.
     */
    private val viewModel by viewModels<OrchestraEnrollmentViewModel> { OrchestraEnrollmentViewModel.Factory() }

    /**
     * One logger per activity instance; every flow step below reports a fixed event name through
     * it.
     */
    private val analyticsLogger = LunaAnalyticsLogger()

    /**
     * Registered from a field initializer, so registration happens during construction, before the
     * activity reaches STARTED, as the activity-result API requires.
     */
    private val browserLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        Log.i("Web", result.resultCode.toString() + " == " + result.data)
        // Every return reaches the view model whatever the result code or data, because both are
        // only logged above.
        viewModel.onBrowserResult()
    }

    /**
     * Function: openWebpage
     *
     * Opens the web page that belongs to the given browser event
     * @param where The browser event whose page is opened
     */
    private fun openWebpage(where: OrchestraEnrollmentViewModel.BrowserEvent) {
        // Recorded before the launch so the returning result can be matched to this event;
        // browserState later carries it back as bs.event.
        viewModel.setPendingWebRequest(where)
        // On a failed launch no result callback will come, so the failure goes to the view model
        // at once instead of waiting for onBrowserResult.
        if (WebHelper.openWebpage( where, browserLauncher ) is AuResult.Failure)
            viewModel.onBrowserError()
    }
    /**
     * Function: onCreate
     *
     * Standard init
     *
     * @param savedInstanceState the usual superclass parameter for restoring state
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All navigation and both state collections live in this one composition.
        setContent {
            val navController = rememberNavController()
            // Each new state value recomposes this block, which re-reads enrollStatus and
            // userEmail.
            val state = viewModel.state.collectAsState()
            // Null means no web request is in progress; the let block below then does nothing.
            val browserState = viewModel.browserState.collectAsState()

            // Read on each recomposition and captured by the content of the two account error
            // screens.
            val userEmail = state.value.userEmail

            // -- explicit flow progression --------------------------------------------------------------------------------------------------------
            LaunchedEffect(key1 = state.value.enrollStatus) {
                when (state.value.enrollStatus) {
                    // A successful enroll ends the activity rather than navigating, whichever
                    // screen called enroll().
                    OrchestraEnrollmentViewModel.OrchEnrollStatus.SUCCESS -> {
                        analyticsLogger.logEvent( "IHS_enroll_success" )

                        // Advise caller that we're completing.
                        setResult(SIGNUP_ACTIVITY_DONE_RESULT_CODE)
                        // The caller receives SIGNUP_ACTIVITY_DONE_RESULT_CODE, which is 1.
                        finish()
                    }

                    // Each error status maps to a route string that must match a composable route
                    // declared in the NavHost below.
                    OrchestraEnrollmentViewModel.OrchEnrollStatus.ACCOUNT_ALREADY_USED ->{
                        navController.navigate("ERROR_ACCOUNT_CONFLICT")
                    }
                    OrchestraEnrollmentViewModel.OrchEnrollStatus.ACCOUNT_NOT_FOUND -> {
                        navController.navigate(
                            route = "ERROR_NO_ACCOUNT"
                        )
                    }
                    // ERROR_GENERIC's retry only navigates up; it does not call enroll() again.
                    OrchestraEnrollmentViewModel.OrchEnrollStatus.GENERAL_ERROR -> {
                        navController.navigate(
                            route = "ERROR_GENERIC"
                        )
                    }
                    else -> {
                    }
                }
            }
            // Runs in the composition body rather than an effect, so it repeats on every
            // recomposition while the state is RETURNED. The two clear calls below are what stop
            // it from navigating again.
            browserState.value?.let { bs ->
                if (bs.state == OrchestraEnrollmentViewModel.BrowserState.RETURNED) {
                    // Only a SUBSCRIBE return navigates. HARDWARE and SUPPORT returns just clear
                    // state and leave the user on the current screen.
                    when (bs.event) {
                        // popUpTo SUBSCRIBE with inclusive false removes everything above
                        // SUBSCRIBE before adding ENABLE. A return from ERROR_NO_ACCOUNT therefore
                        // leaves the back stack as FIRST, SUBSCRIBE, ENABLE.
                        OrchestraEnrollmentViewModel.BrowserEvent.SUBSCRIBE -> navController.navigate( "ENABLE", navOptions { popUpTo("SUBSCRIBE") { inclusive = false } } )
                        else -> {}
                    }
                    // Both clears come after the navigation decision, because clearing first would
                    // drop the event being read.
                    viewModel.clearErrorState()
                    viewModel.clearPendingBrowserRequest()
                }
            }

            // -- command flows for screens --------------------------------------------------------------------------------------------------------
            MainTheme {
                // FIRST is the root, so navigateUp() from it returns false and the onBack handlers
                // then finish the activity.
                NavHost(
                    navController = navController,
                    startDestination = "FIRST"
                ) {
                    // ---- first screen -----------------------------------
                    composable(route = "FIRST") {
                        // Keyed on Unit, so it logs once each time the FIRST destination enters
                        // composition, not on every recomposition.
                        LaunchedEffect(Unit) {
                            analyticsLogger.logEvent( "IHS_enroll_start" )
                        }
                        FirstScreen(
                            onContinue = {
                                analyticsLogger.logEvent( "IHS_enroll_firstscreen_continue" )

                                // user pressed 'continue' .. so we're going to check compatibility and if compatible then we move forward
                                lifecycleScope.launchWhenStarted {
                                    // Runs in the activity's lifecycleScope under
                                    // launchWhenStarted, so it pauses while the activity is
                                    // stopped and is cancelled with the activity. A true answer
                                    // leads to SUBSCRIBE and a false one to INCOMPATIBLE.
                                    if (viewModel.awaitCompatibleLockResponse()) {
                                        analyticsLogger.logEvent( "IHS_enroll_hardware_compat_success" )
                                        navController.navigate("SUBSCRIBE")
                                    } else {
                                        analyticsLogger.logEvent( "IHS_enroll_hardware_compat_failure" )
                                        navController.navigate(
                                            route = "INCOMPATIBLE"
                                        )
                                    }
                                }
                            },
                            onBack = {
                                if (!navController.navigateUp())
                                    finish()
                            }
                        )
                    }

                    // ---- onboarding screens -----------------------------
                    composable("SUBSCRIBE") {
                        // Continue enrolls immediately, and the outcome comes back only through
                        // enrollStatus and the effect above. The web button opens the subscribe
                        // page, whose return moves to ENABLE.
                        SubscribeScreen(
                            state = state.value,
                            onContinue = {
                                analyticsLogger.logEvent( "IHS_enroll_subscribescreen_enable" )
                                viewModel.enroll()
                                      },
                            onBack = { if (!navController.navigateUp()) finish() },
                            onGotoWeb = {
                                analyticsLogger.logEvent( "IHS_enroll_subscribescreen_gotoweb" )
                                openWebpage(OrchestraEnrollmentViewModel.BrowserEvent.SUBSCRIBE)
                                    },
                        )
                    }

                    // Reached only through a SUBSCRIBE browser return. Its enroll result is
                    // handled by the same status effect as SubscribeScreen's.
                    composable(route = "ENABLE") {
                        // Back only navigates up and, unlike the other screens, never finishes the
                        // activity.
                        EnableScreen(
                            state = state.value,
                            onEnroll = {
                                analyticsLogger.logEvent( "IHS_enroll_enablescreen_enable" )
                                viewModel.enroll()
                                       },
                            onBack = { navController.navigateUp() },
                        )
                    }

                    // ---- error screens ----------------------------------
                    composable("INCOMPATIBLE") {
                        // Shown when the compatibility check answers false. Its web button opens
                        // the HARDWARE page, and that return causes no navigation.
                        IHSErrorScreen(
                            errorStrings = ErrorStrings.fromId(
                                R.string.ihs_error_title,
                                R.string.ihs_error_no_compatible_lock_found_message,
                                R.string.ihs_error_find_compatible_lock_button_text
                            ),
                            onPrimaryButton = {
                                analyticsLogger.logEvent( "IHS_enroll_incompatible_gotoweb" )
                                openWebpage( OrchestraEnrollmentViewModel.BrowserEvent.HARDWARE )
                                       },
                            onQuitButton = {
                                analyticsLogger.logEvent( "IHS_enroll_incompatible_quit" )
                                finish()
                                     },
                        )
                    }
                    // Reached on GENERAL_ERROR. It has no close or back control, so retry, which
                    // pops back to the previous screen, is its only button.
                    composable("ERROR_GENERIC") {
                        IHSGenericErrorScreen(
                            title = stringResource(R.string.general_error_title),
                            message = stringResource(R.string.network_error_dialog_content),
                            showClose = false,
                            showBack = false,
                            primaryButtonText = stringResource(R.string.retry),
                            onPrimaryClick = { navController.navigateUp() },
                            secondaryButtonText = null,
                            onSecondaryClick = null
                        )
                    }
                    // Reached on ACCOUNT_NOT_FOUND. Opening the SUBSCRIBE page from here leads, on
                    // return, to ENABLE, with this screen popped off the back stack.
                    composable("ERROR_NO_ACCOUNT") {
                        // Shows the user's email from state and an activation code taken from a
                        // string resource, not from state.
                        IHSErrorScreen(
                            errorStrings = ErrorStrings.fromId(
                                R.string.ihs_error_title,
                                R.string.ihs_error_subscription_not_found_message,
                                R.string.ihs_onboarding_subscribe_button_text
                            ),
                            onPrimaryButton = {
                                analyticsLogger.logEvent( "IHS_enroll_noaccount_gotoweb" )
                                openWebpage( OrchestraEnrollmentViewModel.BrowserEvent.SUBSCRIBE )
                                       },
                            content = {
                                PelneTroListItem(
                                    title = stringResource(R.string.ihs_onboarding_subscribe_user_email_title),
                                    subtitle = userEmail
                                )
                                PelneTroListItem(
                                    title = stringResource(R.string.orihs_signup_confirmsub_activationcode_title),
                                    subtitle = stringResource(R.string.orihs_activation_code_hardcoded)
                                )
                            },
                            onQuitButton = {
                                analyticsLogger.logEvent( "IHS_enroll_noaccount_quit" )
                                finish()
                                     },
                        )
                    }
                    // Reached on ACCOUNT_ALREADY_USED. Its primary button opens the SUPPORT page,
                    // and that return only clears state, so the user stays here until they quit.
                    composable("ERROR_ACCOUNT_CONFLICT") {
                        IHSErrorScreen(
                            errorStrings = ErrorStrings.fromId(
                                R.string.ihs_error_title,
                                R.string.ihs_error_subscription_account_conflict,
                                R.string.ihs_error_contact_support_button_text
                            ),
                            onPrimaryButton = {
                                analyticsLogger.logEvent( "IHS_enroll_account_exists_gotoweb" )
                                openWebpage( OrchestraEnrollmentViewModel.BrowserEvent.SUPPORT )
                                       },
                            content = {
                                PelneTroListItem(
                                    title = stringResource(R.string.ihs_onboarding_subscribe_user_email_title),
                                    subtitle = userEmail
                                )
                                PelneTroListItem(
                                    title = stringResource(R.string.orihs_signup_confirmsub_activationcode_title),
                                    subtitle = stringResource(R.string.orihs_activation_code_hardcoded)
                                )
                            },
                            onQuitButton = {
                                analyticsLogger.logEvent( "IHS_enroll_account_exists_quit" )
                                finish()
                                     },
                        )
                    }
                }
            }
        }
    }


    /**
     * Companion object
     *
     * Static helper variables and functions
     */
    companion object {
        /** result code that indicates that the activity has IHS subscription enabled */
        const val SIGNUP_ACTIVITY_DONE_RESULT_CODE = 1

        /** creates an intent to launch this activity */
        @JvmStatic
        fun newIntent( context: Context) = Intent(context, OrchestraEnrollmentActivity::class.java)
    }
}
