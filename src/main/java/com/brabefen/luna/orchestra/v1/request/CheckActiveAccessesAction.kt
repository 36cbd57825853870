/*
 * Suspending call that asks the activity's view model whether the given lock's id has active
 * accesses.
 */
package com.brabefen.luna.orchestra.v1.request

import com.brabefen.luna.orchestra.util.simplified.LockInfo

class CheckActiveAccessesAction(
    private val activity: AccessRequestDetailActivity,
    private val lock: LockInfo
) {
    suspend operator fun invoke() = activity.viewModel.hasActiveAccesses(lock.id)
}
