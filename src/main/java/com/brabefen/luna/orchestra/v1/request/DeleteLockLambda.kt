/*
 * Deletes a lock's instructions for a given id in the supplied scope and logs the outcome to
 * analytics. On failure it navigates to the delete-error route, and on success it goes back to the
 * details screen.
 */
package com.brabefen.luna.orchestra.v1.request

import androidx.navigation.NavHostController
import com.brabefen.luna.orchestra.v1.request.screens.AccessDetailsRoutes
import com.brabefen.luna.utils.AuResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DeleteLockLambda(
    private val scope: CoroutineScope,
    private val activity: AccessRequestDetailActivity,
    private val controller: NavHostController
) : (String) -> Unit {

    /**
     * Returns at once, and the deletion and navigation finish later in the launched coroutine.
     */
    override fun invoke(lockId: String) {
        launchDeleteInstructions(lockId)
    }

    private fun launchDeleteInstructions(lockId: String) {
        scope.launch {
            val result = activity.viewModel.deleteLockInstructions(lockId)
            when (result) {
                is AuResult.Failure -> {
                    activity.analyticsLogger.logEvent("IHS_instructions_deleted_error")
                    controller.navigate(AccessDetailsRoutes.Errors.DELETE_ERROR)
                }
                is AuResult.Success -> {
                    activity.analyticsLogger.logEvent("IHS_instructions_deleted_success")
                    // Pops everything above the details route but keeps the details screen itself.
                    controller.popBackStack(AccessDetailsRoutes.ACCESS_REQUEST_DETAILS.path, false)
                }
            }
        }
    }
}
