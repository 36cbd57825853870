/*
 * Adapts the suspending save into a (LockInfo) -> Unit callback. Invoking it launches a new
 * coroutine on the given scope and returns at once, so each call starts its own separate save.
 */
package com.brabefen.luna.orchestra.v1.request

import androidx.navigation.NavHostController
import com.brabefen.luna.orchestra.util.simplified.LockInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SaveLockInstructionsLaunchAction(
    private val scope: CoroutineScope,
    private val activity: AccessRequestDetailActivity,
    private val navController: NavHostController
) : (LockInfo) -> Unit {

    fun saveLockInstructions(lock: LockInfo) {
        scope.launch {
            SaveLockInstructionsAction(activity, lock, navController).invoke()
        }
    }

    override fun invoke(lock: LockInfo) {
        saveLockInstructions(lock)
    }
}
