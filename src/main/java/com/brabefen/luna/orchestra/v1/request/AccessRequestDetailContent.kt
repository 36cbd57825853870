/*
 * Builds the access-request details screen inside a navigation graph. It passes the screen one
 * callback object per user action, plus the current request and the selected lock. Each callback
 * is built from the shared activity, coroutine scope and nav controller it needs, so screen events
 * reach the activity's view model or navigation. Both State holders are read during composition,
 * so Compose redraws the screen when either value changes.
 */
package com.brabefen.luna.orchestra.v1.request

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.orchestra.util.model.intf.AccessRequest
import com.brabefen.luna.orchestra.util.simplified.LockInfo
import com.brabefen.luna.orchestra.v1.request.screens.AccessRequestDetails
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import kotlinx.coroutines.CoroutineScope

class AccessRequestDetailContent(
    private val accessRequestResult: State<ViewModelResult<AccessRequest>?>,
    private val selectedLock: State<LockInfo?>,
    private val activity: AccessRequestDetailActivity,
    private val scope: CoroutineScope,
    private val navController: NavHostController
) {
    @Composable
    fun AccessRequestDetailContent(it: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Arguments are evaluated in order, so new callback objects are built on every
        // recomposition, before the null check below can return early.
        AccessRequestDetails(
            onBack = ActivityFinisher(activity),
            onApprove = ApproveRequestAction(scope, activity, navController),
            onDeny = DenyRequestAction(scope, activity, navController),
            onRevoke = RevokeRequestAction(scope, activity, navController),
            onProviderUrl = ExternalLinkHandler(activity),
            onSelectDoor = ChooseDoorAction(activity, navController),
            onAddInstructions = LockInstructionsAction(activity, navController),
            onContinue = ContinueAction(activity, navController),
            onRetry = LaunchReloadAction(scope, activity),

            // Nothing is drawn until the first result is published.
            accessRequest = accessRequestResult.value ?: return,
            lockInfo = selectedLock.value
        )
    }
}
