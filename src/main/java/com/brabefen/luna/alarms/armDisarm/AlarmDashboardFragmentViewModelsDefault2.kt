/*
 * Delegates to the wrapped owner producer on each invocation, without caching its result.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.lifecycle.ViewModelStoreOwner

class AlarmDashboardFragmentViewModelsDefault2(private val function0: () -> ViewModelStoreOwner) : Function0<ViewModelStoreOwner> {
    override fun invoke() : ViewModelStoreOwner {
        return function0.invoke()
    }
}
