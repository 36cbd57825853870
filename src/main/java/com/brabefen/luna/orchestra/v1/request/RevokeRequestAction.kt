/*
 * Asks the view model to revoke the access request, inside a coroutine launched on the given
 * scope. The outcome is routed with the same pattern as the deny action.
 */
package com.brabefen.luna.orchestra.v1.request

import androidx.navigation.NavHostController

import com.brabefen.luna.orchestra.v1.request.screens.AccessDetailsRoutes
import com.brabefen.luna.utils.AuResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RevokeRequestAction(
    private val scope: CoroutineScope,
    private val activity: AccessRequestDetailActivity,
    private val controller: NavHostController
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            val viewModel = activity.viewModel
            val revokeResult = viewModel.revokeRequest()
            // A failure logs an error event and navigates to the revoke error route. Success logs
            // a success event and finishes the activity.
            when (revokeResult) {
                is AuResult.Failure -> {
                    activity.analyticsLogger.logEvent("IHS_details_revoke_access_error")
                    controller.navigate(AccessDetailsRoutes.Errors.REVOKE_ERROR)
                }
                is AuResult.Success<*> -> {
                    activity.analyticsLogger.logEvent("IHS_details_revoke_access_success")
                    activity.finish()
                }
            }
        }
    }
}
