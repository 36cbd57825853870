/*
 * Hosts the access-request detail flow as a Compose UI. onCreate collects three view-model state
 * flows and passes them to NavHostContent, which draws the screens. The view model is built lazily
 * by a factory that receives intent.extras, which carry the ExtendedAccessRequest placed there by
 * either newIntent overload. External links are opened through resultLauncher, whose returned
 * result is only logged, and each launch attempt records a success or error analytics event. Error
 * routes carry an error name in their nav arguments; resolveErrorArgument turns that name into an
 * Errors value and getErrorStrings maps the value to string resources.
 */
package com.brabefen.luna.orchestra.v1.request

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.activity.ComponentActivity
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.analytics.LunaAnalyticsLogger
import com.brabefen.luna.orchestra.components.ErrorStrings
import com.brabefen.luna.orchestra.util.model.intf.AccessRequest
import com.brabefen.luna.orchestra.v1.request.screens.AccessDetailsRoutes
import com.brabefen.luna.orchestra.v1.request.screens.AccessDetailsRoutes.ACCESS_REQUEST_ERROR
import com.brabefen.luna.orchestra.v1.request.screens.AccessDetailsRoutes.Errors
import com.brabefen.luna.orchestra.v1.util.WebHelper
import com.brabefen.luna.utils.AuResult
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.Parcelize

class AccessRequestDetailActivity : ComponentActivity() {

    /**
     * One extra carries both the id and, when it is already loaded, the full request;
     * accessRequest stays null when only the id is known.
     */
    @Parcelize
    internal data class ExtendedAccessRequest(val accessRequestId: String, val accessRequest: AccessRequest? = null): Parcelable


    companion object {

        /**
         * Key for the single ExtendedAccessRequest extra; both newIntent overloads write under it.
         */
        const val ARG_EXT_ACCESS_REQUEST = "accessRequest-ext"

        @JvmStatic
        fun newIntent(context: Context, accessRequestId: String): Intent {
            return Intent(context, AccessRequestDetailActivity::class.java).apply {
                putExtra(ARG_EXT_ACCESS_REQUEST, ExtendedAccessRequest(accessRequestId))
            }
        }

        @JvmStatic
        fun newIntent(context: Context, accessRequest: AccessRequest): Intent {
            return Intent(context, AccessRequestDetailActivity::class.java).apply {
                putExtra(ARG_EXT_ACCESS_REQUEST, ExtendedAccessRequest(accessRequest.accessId, accessRequest))
            }
        }

        /**
         * Result callback for resultLauncher; the result code and data are only written to the log
         * and change no state.
         */
        private fun logWebResult(it: ActivityResult) {
            Log.i("Web", "${it.resultCode} == ${it.data}")
        }
    }

    /**
     * The same instance goes to the view-model factory and to openExternalLink, so both log
     * through one logger.
     */
    internal val analyticsLogger = LunaAnalyticsLogger()

    /**
     * The factory runs on first access, which happens inside setContent after super.onCreate, when
     * intent and application are available.
     */
    val viewModel: AccessRequestDetailViewModel by viewModels {
        AccessRequestDetailViewModel.Factory(
            Dispatchers.IO,
            this,
            intent.extras,
            application,
            analyticsLogger
        )
    }

    /**
     * Registered as a property initializer because activity-result registration has to happen
     * before the activity is started.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { logWebResult(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Keyed on Unit, so refreshBridge runs once when the composition starts and not again
            // on recomposition.
            LaunchedEffect(Unit) {
                refreshBridge(this@AccessRequestDetailActivity)
            }
            val scope = rememberCoroutineScope()
            val navController = rememberNavController()
            // collectAsState wraps each flow in Compose State, so NavHostContent recomposes
            // whenever the view model emits.
            val accessRequestFlow = viewModel.accessRequestState.collectAsState()
            val processingState = viewModel.processingState.collectAsState()
            val selectedLock = viewModel.selectedLockState.collectAsState()
            MainTheme { NavHostContent(processingState, accessRequestFlow, navController, selectedLock, this@AccessRequestDetailActivity, scope).invoke() }
        }
    }

    @Composable
    fun getErrorStrings(errorType: Errors) : ErrorStrings {
        return when(errorType) {
            Errors.DELETE_ERROR -> ErrorStrings.fromId(R.string.ihs_error_title, R.string.ihs_error_unable_to_delete_lock_instruction_body, R.string.try_again)
            Errors.SAVE_ERROR -> ErrorStrings.fromId(R.string.ihs_error_title, R.string.ihs_error_unable_to_save_lock_instruction_body, R.string.try_again, R.string.ihs_error_skip_for_now_button_text)
            Errors.APPROVE_ERROR_GENERAL -> ErrorStrings.fromId(R.string.ihs_error_title, R.string.ihs_error_unable_to_approve_request_body, R.string.try_again)
            Errors.DENY_ERROR -> ErrorStrings.fromId(R.string.ihs_error_title, R.string.ihs_error_unable_to_deny_request_body, R.string.try_again)
            Errors.REVOKE_ERROR -> ErrorStrings.fromId(R.string.ihs_error_title, R.string.ihs_error_unable_to_revoke_request_body, R.string.try_again)
            // An offline lock reuses the bridge-offline description as the body text.
            Errors.APPROVE_ERROR_LOCK_OFFLINE -> ErrorStrings.fromId(R.string.ihs_error_title, R.string.telemetry_bridge_offline_desc, R.string.try_again)
            Errors.UNKNOWN_ERROR -> ErrorStrings.fromId(R.string.ihs_error_title, R.string.generic_error_message2, R.string.try_again)
        }
    }

    /**
     * Reads the string stored under the first nav argument name of ACCESS_REQUEST_ERROR. For
     * example, "DENY_ERROR" yields Errors.DENY_ERROR, while "deny_error" makes valueOf throw
     * because the match is case-sensitive, and it becomes null.
     */
    fun resolveErrorArgument(arguments: Bundle?) : Errors {
        // Missing or unrecognised error names fall back to UNKNOWN_ERROR
        return arguments?.getString(ACCESS_REQUEST_ERROR.navArgs.first().name)?.let {
            try {
                Errors.valueOf(it)
            } catch (e: IllegalArgumentException) {
                null
            }
        } ?: Errors.UNKNOWN_ERROR
    }

    /**
     * Launching through resultLauncher routes the returned result to logWebResult; every result
     * other than AuResult.Success counts as an error event.
     */
    fun openExternalLink(url: String) {
        val result = WebHelper.launchUrl(url, resultLauncher)
        if (result is AuResult.Success) {
            analyticsLogger.logEvent("IHS_details_external_link_success")
        } else {
            analyticsLogger.logEvent("IHS_details_external_link_error")
        }
    }
}
