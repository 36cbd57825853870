/*
 * Asks the view model to approve the access request and routes the outcome. A failure logs an
 * error event and opens an error destination. Success logs a success event and closes the
 * activity.
 */
package com.brabefen.luna.orchestra.v1.request

import androidx.navigation.NavHostController

import com.brabefen.luna.orchestra.v1.request.screens.AccessDetailsRoutes
import com.brabefen.luna.orchestra.v1.util.OrchestraViewModelError
import com.brabefen.luna.utils.AuResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ApproveRequestAction(
    private val scope: CoroutineScope,
    private val activity: AccessRequestDetailActivity,
    private val controller: NavHostController
) : () -> Unit {
    override fun invoke() {
        // Both the approval and the navigation it triggers happen inside a coroutine launched on
        // the caller's scope.
        scope.launch {
            val viewModel = activity.viewModel
            val approvalResult = viewModel.approveRequest()
            when (approvalResult) {
                is AuResult.Failure -> {
                    activity.analyticsLogger.logEvent("IHS_details_approve_access_error")
                    // Error code 4 from the view model is shown as the lock-offline error
                    when ((approvalResult.error as? OrchestraViewModelError)?.errorCode) {
                        4 ->
                            controller.navigate(AccessDetailsRoutes.Errors.APPROVE_ERROR_LOCK_OFFLINE)
                        else -> {
                            controller.navigate(AccessDetailsRoutes.Errors.APPROVE_ERROR_GENERAL)
                        }
                    }
                }
                is AuResult.Success<*> -> {
                    activity.analyticsLogger.logEvent("IHS_details_approve_access_success")
                    activity.finish()
                }
            }
        }
    }
}
