/*
 * Screen that first waits for the view model's enrollment check and then either lists access
 * requests or sends the user to enrollment. The enrolled state decides what is shown: a spinner
 * while processing, a retry screen on failure, enrollment launched for a result when false, and
 * the pull-to-refresh list when true. Every reload goes through refreshAccessList, which asks the
 * view model to load and logs the outcome, while the list UI follows accessListState. Reloads
 * start from a pull, a retry, a notification broadcast or a return from the detail screen. A
 * return from enrollment either rechecks enrollment or closes the screen.
 */
package com.brabefen.luna.orchestra.v1.dashboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.brabefen.luna.R
import com.brabefen.luna.analytics.LunaAnalyticsLogger
import com.brabefen.luna.databinding.ActivityIhsAccessRequestListBinding
import com.brabefen.luna.orchestra.components.ErrorStrings
import com.brabefen.luna.orchestra.components.IHSErrorScreen
import com.brabefen.luna.orchestra.util.model.intf.AccessRequest
import com.brabefen.luna.orchestra.v1.enrollment.OrchestraEnrollmentActivity
import com.brabefen.luna.orchestra.v1.request.AccessRequestDetailActivity
import com.brabefen.luna.system.notifications.handler.v3.orihs.OrihsNotificationBroadcastReceiver
import com.brabefen.luna.ui.main.AbstractNavigationActivity
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Opts into the experimental pull-refresh API used by the list, and builds on
 * AbstractNavigationActivity, whose toggleDrawer is wired to the top bar's navigation icon.
 */
@OptIn(ExperimentalMaterialApi::class)
class AccessRequestListActivity:  AbstractNavigationActivity() {

    /**
     * The viewModels delegate creates this lazily on first access and keeps it across
     * configuration changes; the factory hands it the IO dispatcher and the application.
     */
    private val viewModel: AccessRequestListViewModel by viewModels {
        AccessRequestListViewModel.Factory(Dispatchers.IO, application)
    }

    companion object {
        /**
         * One logger is shared by every instance of this screen, and refreshAccessList records
         * each load outcome through it.
         */
        internal val analyticsLogger = LunaAnalyticsLogger()

        /**
         * FLAG_ACTIVITY_REORDER_TO_FRONT brings an instance already in the task to the front
         * instead of stacking a second copy of the list.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, AccessRequestListActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            }
        }

        /**
         * onActivityResult uses these codes to tell a return from the detail screen apart from a
         * return from enrollment, so the two values must stay distinct.
         */
        const val REQUEST_CODE_DETAILS = 1
        const val REQUEST_CODE_ENROLL = 2
    }

    /**
     * Assigned in registerNotificationReceiver during onCreate; it is lateinit, so reading it any
     * earlier throws.
     */
    private lateinit var orchestraBroadcastReceiver: OrihsNotificationBroadcastReceiver
    private lateinit var binding: ActivityIhsAccessRequestListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs first in onCreate, so the receiver observes the lifecycle from its start.
        registerNotificationReceiver()

        binding = ActivityIhsAccessRequestListBinding.inflate(
            layoutInflater
        ).also { setContentView(it.root) }

        binding.accessListComposeView.setContent {
            val coroutineScope = rememberCoroutineScope()
            // collectAsState turns the enrolled StateFlow into Compose state, so every new value
            // recomposes the when below.
            val enrolledState by viewModel.enrolledState.collectAsState()
            MainTheme {
                when (val state = enrolledState) {
                    is ViewModelResult.Success -> {
                        if (state.value) {
                            // This is collected only inside the enrolled branch, so list loading
                            // state is observed just while the user is enrolled.
                            val accessRequestListState by viewModel.accessListState.collectAsState()
                            // These remembered values live only while this branch stays in
                            // composition. If enrolledState leaves Success(true), as it does after
                            // a return from enrollment, they are dropped and start over as an
                            // empty map, false and 0.
                            var groupedRequests: Map<AccessRequestGroupKey, List<AccessRequest>> by remember { mutableStateOf(mapOf()) }
                            var isRefreshing by remember { mutableStateOf(false) }

                            // The pull gesture only starts a reload on the composition's scope.
                            // The spinning comes from isRefreshing, which the load states below
                            // set, not from the gesture itself.
                            val refreshState = rememberPullRefreshState(
                                isRefreshing,
                                {
                                    coroutineScope.launch {
                                        refreshAccessList()
                                    }
                                }
                            )

                            // This starts at 0, so the empty-list message shows until a first
                            // successful load. A Processing or Failure result leaves the last
                            // count in place.
                            var requestCount by remember { mutableStateOf(0) }

                            Surface {
                                Scaffold(
                                    topBar = {
                                        PelneTroTopBar(
                                            title = stringResource(R.string.orihs_main_title),
                                            navIcon = Icons.HAMBURGER.resId,
                                            onNavClick = { toggleDrawer() }
                                        )
                                    }
                                ) { it ->
                                    Box(
                                        modifier = Modifier
                                            .padding(it)
                                            .fillMaxSize()
                                            .pullRefresh(refreshState),
                                        contentAlignment = Alignment.TopStart
                                    ) {
                                        // Copies the load state into the local values during
                                        // composition. Failure stops the spinner and shows the
                                        // retry screen, Processing starts the spinner, and Success
                                        // stores the count and the grouped map. For example, three
                                        // requests give requestCount 3, which selects the list
                                        // branch below.
                                        when (val result = accessRequestListState) {
                                            is ViewModelResult.Failure -> {
                                                isRefreshing = false
                                                LoadError {
                                                    coroutineScope.launch {
                                                        refreshAccessList()
                                                    }
                                                }
                                            }
                                            is ViewModelResult.Processing -> {
                                                isRefreshing = true
                                            }
                                            is ViewModelResult.Success -> {
                                                requestCount = result.value.size
                                                // groupRequests turns the flat list into the map
                                                // keyed by AccessRequestGroupKey that AccessList
                                                // draws.
                                                groupedRequests = groupRequests(result.value)
                                                isRefreshing = false
                                            }
                                        }

                                        /**
                                         * With no requests in the list the empty-list message is shown,
                                         * otherwise the list is displayed
                                         */
                                        if (requestCount == 0) {
                                            // The text comes from a string resource id that the
                                            // view model picks.
                                            PelneTroLabelMediumText(
                                                modifier = Modifier
                                                    .align(Alignment.Center)
                                                    .padding(16.dp),
                                                text = stringResource(viewModel.getEmptyListMessage()),
                                                textAlign = TextAlign.Center
                                            )
                                        } else {
                                            // Tapping an entry opens its detail screen for a
                                            // result; the return arrives as REQUEST_CODE_DETAILS
                                            // and reloads the list.
                                            AccessList(Modifier, groupedRequests) {
                                                startActivityForResult(
                                                    AccessRequestDetailActivity.newIntent(this@AccessRequestListActivity, it),
                                                    REQUEST_CODE_DETAILS
                                                )
                                            }
                                        }

                                        // It is drawn last in the Box, so it sits above the list
                                        // or the message, centred at the top.
                                        PullRefreshIndicator(
                                            refreshing = isRefreshing,
                                            state = refreshState,
                                            modifier = Modifier.align(Alignment.TopCenter)
                                        )
                                    }
                                }
                            }
                        } else {
                            // Not Enrolled - Redirect To Enrollment
                            LaunchedEffect(Unit) {
                                // LaunchedEffect keyed on Unit runs once each time this branch
                                // enters composition, not on every recomposition, so each
                                // Success(false) result starts enrollment only once.
                                launchEnrollment()
                            }
                        }
                    }
                    is ViewModelResult.Processing -> PelneTroProgressSpinnerModal(
                        text = stringResource(R.string.loading),
                    )
                    is ViewModelResult.Failure -> {
                        // Retry re-runs the enrollment check, and its outcome comes back through
                        // enrolledState to recompose this when.
                        EnrollError {
                            coroutineScope.launch {
                                viewModel.checkEnrollment()
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Full-screen error for a failed enrollment check: the primary button runs the given retry,
     * and quitting closes this activity.
     */
    @Composable
    private fun EnrollError(onRetry: () -> Unit) {
        IHSErrorScreen(
            onPrimaryButton = onRetry,
            onQuitButton = { finish() },
            errorStrings = ErrorStrings(
                title = stringResource(R.string.general_error_title),
                message = stringResource(R.string.ihs_error_checking_enrollment_text),
                primaryButton = stringResource(R.string.all_try_again)
            )
        )
    }

    /**
     * The same error screen for a failed list load, with its own message; retry reloads the list,
     * and quitting closes the activity.
     */
    @Composable
    private fun LoadError(onRetry: () -> Unit) {
        IHSErrorScreen(
            onPrimaryButton = onRetry,
            onQuitButton = { finish() },
            errorStrings = ErrorStrings(
                title = stringResource(R.string.general_error_title),
                message = stringResource(R.string.ihs_access_list_loading_error_text),
                primaryButton = stringResource(R.string.all_try_again)
            )
        )
    }

    private fun registerNotificationReceiver() {
        // The callback ignores both of its arguments, starts a list reload on lifecycleScope for
        // each notification and returns true.
        orchestraBroadcastReceiver =  OrihsNotificationBroadcastReceiver(this) { _, _ ->
            /**
             * Always refresh the request list with the latest details
             */
            lifecycleScope.launch {
                refreshAccessList()
            }
            true
        }
        // Added as an observer of this activity's lifecycle, so the receiver gets the activity's
        // lifecycle events.
        lifecycle.addObserver(orchestraBroadcastReceiver)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The reload and the recheck both suspend, so the handling runs on lifecycleScope; other
        // request codes fall through and do nothing.
        lifecycleScope.launch {
            when(requestCode) {
                REQUEST_CODE_DETAILS -> refreshAccessList()
                REQUEST_CODE_ENROLL -> {
                    // From enrollment, RESULT_FIRST_USER leads to a fresh check, while any other
                    // result code, such as a cancel, closes the list screen.
                    if (resultCode == Activity.RESULT_FIRST_USER) {
                        // The last "not enrolled" result is dropped first: a recreated screen
                        // would start enrollment again from it, and a second "not enrolled"
                        // result must enter that branch anew to start it.
                        viewModel.enrolledState.value = ViewModelResult.Processing.forEvent()
                        viewModel.checkEnrollment()
                    } else {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Called from the not-enrolled branch; the outcome comes back as REQUEST_CODE_ENROLL in
     * onActivityResult.
     */
    private fun launchEnrollment() {
        startActivityForResult(
            OrchestraEnrollmentActivity.newIntent(this),
            REQUEST_CODE_ENROLL
        )
    }

    /**
     * Suspends until the view model's load returns an AuResult, then logs one event for it. The
     * same pull-to-refresh event names are logged whatever started the reload: the pull gesture, a
     * retry, a notification or a return from the detail screen.
     */
    private suspend fun refreshAccessList() {
        val result = viewModel.loadAccessList()
        analyticsLogger.logEvent(
            when (result) {
                is AuResult.Success -> "IHS_list_pull_to_refresh_get_success"
                is AuResult.Failure -> "IHS_list_pull_to_refresh_error"
            }
        )
    }
}
