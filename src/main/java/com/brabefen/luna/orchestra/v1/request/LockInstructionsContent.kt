/*
 * Renders the lock instructions screen from the activity's selected lock and the loaded access
 * request, and leaves the screen when either one is missing. Once both exist, it starts an
 * active-access check keyed to the lock id and watches whether the lock has active access
 * requests. It then picks an editable or read-only instruction variant from the request status.
 * Back, save and delete actions are built around the shared controller and scope.
 */
package com.brabefen.luna.orchestra.v1.request

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.orchestra.util.model.impl.AccessRequestStatus
import com.brabefen.luna.orchestra.util.model.intf.AccessRequest
import com.brabefen.luna.orchestra.util.simplified.LockInfo
import com.brabefen.luna.orchestra.v1.request.screens.LockInstructionVariant
import com.brabefen.luna.orchestra.v1.request.screens.LockInstructions
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import kotlinx.coroutines.CoroutineScope

class LockInstructionsContent(
    private val activity: AccessRequestDetailActivity,
    private val state: State<ViewModelResult<AccessRequest>>,
    private val controller: NavHostController,
    private val scope: CoroutineScope
) {

    @Composable
    fun LockInstructionsScreen(animatedScope: AnimatedContentScope, entry: NavBackStackEntry) {
        // collectAsState subscribes to the flow, so a new selected lock recomposes this screen.
        val selectedLock = activity.viewModel.selectedLockState.collectAsState().value
        // Any result other than Success gives null here.
        val accessRequest = (state.value as? ViewModelResult.Success)?.value
        val accessRequestStatus = accessRequest?.status

        // Leaves once, from an effect, when either value is missing and the request is not still loading.
        if (selectedLock == null || accessRequest == null) {
            if (state.value !is ViewModelResult.Processing) {
                // Keyed to Unit, the effect runs once each time this branch enters composition,
                // not on every recomposition.
                LaunchedEffect(Unit) {
                    controller.navigateUp()
                }
            }
        } else {
            // The check restarts only when the selected lock id changes.
            LaunchedEffect(selectedLock.id) {
                CheckActiveAccessesAction(activity, selectedLock)()
            }

            val hasActiveAccessRequests = activity.viewModel.lockHasActiveAcessRequests.collectAsState()
            // Pending requests get the editable variant
            val variant: LockInstructionVariant = if (accessRequestStatus == AccessRequestStatus.STATUS_PENDING) {
                LockInstructionVariant.RW(selectedLock)
            } else {
                // Every other status shows the request's instructions read-only.
                LockInstructionVariant.RO(accessRequest)
            }

            LockInstructions(
                onBack = NavigateUpAction(controller),
                onSave = SaveLockInstructionsLaunchAction(scope, activity, controller),
                onDelete = DeleteLockLambda(scope, activity, controller),
                lockInfo = selectedLock,
                lockInstruction = variant,
                hasActiveAccess = hasActiveAccessRequests.value
            )
        }
    }
}
