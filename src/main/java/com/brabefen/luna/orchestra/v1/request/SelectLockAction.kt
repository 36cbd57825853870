/*
 * Callback that records a chosen lock. It logs the selection, stores the lock in the view model's
 * selected-lock state, then returns to the details screen.
 */
package com.brabefen.luna.orchestra.v1.request

import androidx.navigation.NavHostController
import com.brabefen.luna.orchestra.util.simplified.LockInfo
import com.brabefen.luna.orchestra.v1.request.screens.AccessDetailsRoutes

class SelectLockAction(
    private val activity: AccessRequestDetailActivity,
    private val navController: NavHostController
) : (LockInfo) -> Unit {

    fun selectLock(lock: LockInfo) {
        activity.analyticsLogger.logEvent("IHS_selected_door")
        // The lock is stored before popping, so the value is already set when the details screen
        // becomes current again.
        activity.viewModel.selectedLockState.value = lock
        navController.popBackStack(AccessDetailsRoutes.ACCESS_REQUEST_DETAILS.path, false)
    }

    override fun invoke(lock: LockInfo) {
        selectLock(lock)
    }
}
