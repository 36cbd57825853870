/*
 * Asks the view model to deny the access request, inside a coroutine launched on the given scope,
 * and routes the result.
 */
package com.brabefen.luna.orchestra.v1.request

import androidx.navigation.NavHostController

import com.brabefen.luna.orchestra.v1.request.screens.AccessDetailsRoutes
import com.brabefen.luna.utils.AuResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DenyRequestAction(
    private val scope: CoroutineScope,
    private val activity: AccessRequestDetailActivity,
    private val controller: NavHostController
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            val viewModel = activity.viewModel
            val denyResult = viewModel.denyRequest()
            // A failure logs an error event and opens the deny error route, leaving the activity
            // open. Success logs a success event and finishes the activity, ending the flow.
            when (denyResult) {
                is AuResult.Failure -> {
                    activity.analyticsLogger.logEvent("IHS_details_deny_access_error")
                    controller.navigate(AccessDetailsRoutes.Errors.DENY_ERROR)
                }
                is AuResult.Success<*> -> {
                    activity.analyticsLogger.logEvent("IHS_details_deny_access_success")
                    activity.finish()
                }
            }
        }
    }
}
