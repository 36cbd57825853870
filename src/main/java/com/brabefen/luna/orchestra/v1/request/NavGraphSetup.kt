/*
 * Registers four destinations of the access request details flow on a navigation graph: the
 * details screen, door choice, lock instructions and an error screen. Each destination builds a
 * new content object whenever its lambda composes, using the shared request state, activity,
 * controller and, where needed, the scope and selected-lock state. It then calls that object's
 * rendering method with the animated scope and back-stack entry.
 */
package com.brabefen.luna.orchestra.v1.request

import androidx.compose.runtime.State
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.brabefen.luna.orchestra.util.model.intf.AccessRequest
import com.brabefen.luna.orchestra.util.simplified.LockInfo
import com.brabefen.luna.orchestra.v1.request.screens.AccessDetailsRoutes
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import kotlinx.coroutines.CoroutineScope

class NavGraphSetup(
    private val state: State<ViewModelResult<AccessRequest>>,
    private val lockState: State<LockInfo?>,
    private val activity: AccessRequestDetailActivity,
    private val scope: CoroutineScope,
    private val controller: NavHostController
) {

    fun buildNavGraph(navHost: NavGraphBuilder) {
        navHost.composable(AccessDetailsRoutes.ACCESS_REQUEST_DETAILS.path) {
            AccessRequestDetailContent(
                accessRequestResult = state, selectedLock = lockState, activity = activity, scope = scope, navController = controller
            ).AccessRequestDetailContent(this, it)
        }

        navHost.composable(AccessDetailsRoutes.CHOOSE_DOOR.path) {
            ChooseDoorContent(activity, lockState, controller).ChooseDoorContent(this, it)
        }

        navHost.composable(AccessDetailsRoutes.LOCK_INSTRUCTIONS.path) {
            // This screen gets the request state but not lockState, because it reads the selected
            // lock from the view model.
            LockInstructionsContent(activity, state, controller, scope).LockInstructionsScreen(this, it)
        }

        // Only this route declares navigation arguments, and the others match their paths alone.
        navHost.composable(AccessDetailsRoutes.ACCESS_REQUEST_ERROR.path, AccessDetailsRoutes.ACCESS_REQUEST_ERROR.navArgs) {
            AccessRequestErrorContent(activity, controller).renderErrorContent(this, it)
        }
    }
}
