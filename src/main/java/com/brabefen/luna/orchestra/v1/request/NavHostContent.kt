/*
 * Draws the access request details flow. A loading spinner appears while the loading flag is set
 * or the request result is still processing. A navigation host follows, starting at the details
 * route, and NavGraphSetup builds its graph from the same state, controller, activity and scope.
 */
package com.brabefen.luna.orchestra.v1.request

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.brabefen.luna.R
import com.brabefen.luna.orchestra.util.model.intf.AccessRequest
import com.brabefen.luna.orchestra.util.simplified.LockInfo
import com.brabefen.luna.orchestra.v1.request.screens.AccessDetailsRoutes
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import kotlinx.coroutines.CoroutineScope

class NavHostContent(
    private val isLoading: State<Boolean>,
    private val state: State<ViewModelResult<AccessRequest>>,
    private val controller: NavHostController,
    private val lockState: State<LockInfo?>,
    private val activity: AccessRequestDetailActivity,
    private val scope: CoroutineScope
) {
    @Composable
    operator fun invoke() {
        // The spinner is emitted before the NavHost, so it is composed alongside the graph rather
        // than replacing it.
        if (isLoading.value || state.value is ViewModelResult.Processing) {
            PelneTroProgressSpinnerModal(stringResource(R.string.loading))
        }

        NavHost(
            navController = controller,
            startDestination = AccessDetailsRoutes.ACCESS_REQUEST_DETAILS.path
        ) {
            NavGraphSetup(
                state = state, lockState = lockState, activity = activity, scope = scope, controller = controller
            ).buildNavGraph(this)
        }
    }
}
