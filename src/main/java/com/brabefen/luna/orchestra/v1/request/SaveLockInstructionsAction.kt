/*
 * Saves instructions for one lock through the view model, then logs an analytics event and
 * navigates according to the result.
 */
package com.brabefen.luna.orchestra.v1.request

import androidx.navigation.NavHostController
import com.brabefen.luna.orchestra.util.simplified.LockInfo
import com.brabefen.luna.orchestra.v1.request.screens.AccessDetailsRoutes
import com.brabefen.luna.utils.AuResult

class SaveLockInstructionsAction(
    private val activity: AccessRequestDetailActivity,
    private val lock: LockInfo,
    private val navController: NavHostController
){

    suspend operator fun invoke() {
        when (val result = activity.viewModel.saveLockInstructions(lock)) {
            is AuResult.Failure -> {
                activity.analyticsLogger.logEvent("IHS_instructions_submitted_error")
                navController.navigate(AccessDetailsRoutes.Errors.SAVE_ERROR)
            }
            is AuResult.Success -> {
                activity.analyticsLogger.logEvent("IHS_instructions_submitted_success")
                // With inclusive set to false, this pops back to the details destination but keeps
                // it, dropping every screen above it.
                navController.popBackStack(AccessDetailsRoutes.ACCESS_REQUEST_DETAILS.path, false)
            }
        }
    }
}
